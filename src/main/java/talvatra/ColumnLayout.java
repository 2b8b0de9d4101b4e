/*
 * Assigns graph connectors to columns one row at a time. The columns field holds the open line's
 * slots, with null for empty columns, and is null between lines. startLine opens a line by copying
 * the previous line's connectors into non-fresh slots. The other public methods then stop, start,
 * move, link and end connectors in that list. finishLine closes the line: it passes connectors to
 * the finished and the next LayoutNode, keeps this line's slots as the next line's connectors and
 * returns each node's column.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.NotNull;

class ColumnLayout {
    private static final Logger3 logger = LoggerFactory3.getLogger("sc.vcs.loggraph.layout");

    /**
     * Connectors of the last finished line, with null for empty columns; the list index is the
     * column. The list is empty before the first line.
     */
    private List<RowInfo> connectors = new ArrayList<RowInfo>();
    // contains null in empty slots, list index equals to column
    private List<ColumnSlot> columns;

    public ColumnLayout() {
    }

    /**
     * With includeEmpty false the gaps are dropped, so positions in the result no longer match
     * columns.
     */
    public List getColumnConnectors(boolean includeEmpty) {
        Diagnostics.checkNotNull(columns);
        List<RowInfo> list = new ArrayList<RowInfo>();
        for (ColumnSlot slot : columns) {
            if (slot == null) {
                if (includeEmpty) {
                    list.add(null);
                }
            } else {
                list.add(slot.getConnector());
            }
        }
        return list;
    }

    public void startLine(LayoutNode line) {
        if (logger.isDebugEnabled()) {
            logger.debug("Starting line " + line);
        }
        // Fails if the previous line was not closed by finishLine.
        Diagnostics.check(columns == null);
        columns = new ArrayList<ColumnSlot>();
        for (int i = 0; i < connectors.size(); i++) {
            RowInfo connector = connectors.get(i);
            // Carried-over slots are non-fresh and record their current index as their column.
            columns.add(connector == null ? null : new ColumnSlot(connector, i, false));
        }
        logColumns();
    }

    public void stopConnector(@NotNull RowInfo connector) {
        if (logger.isDebugEnabled()) {
            logger.debug("Stopping connector " + connector);
        }

        Diagnostics.checkNotNull(columns);

        ColumnSlot columnSlot = findColumnSlot(connector);
        Diagnostics.check(columnSlot != null);

        // ColumnSlot does not override equals, so indexOf finds this exact slot. Setting null
        // instead of removing it keeps every other connector in its column.
        int column = columns.indexOf(columnSlot);
        columns.set(column, null);
        logColumns();
    }

    public void freeColumn(int column) {
        if (logger.isDebugEnabled()) {
            logger.debug("Free first column");
        }

        Diagnostics.checkNotNull(columns);

        if (columns.size() > column && columns.get(column) == null) {
            // already free
            return;
        }
        // Otherwise a null is inserted at column and later slots shift one column right. A column
        // equal to the size appends, and a larger one makes List.add throw.
        columns.add(column, null);
        logColumns();
    }

    public void startConnector(@NotNull RowInfo connector, Integer argument) {
        if (logger.isDebugEnabled()) {
            logger.debug("Starting connector " + connector);
        }

        Diagnostics.checkNotNull(columns);

        // Searches the previous line's connectors, not the open line, for one whose node is this
        // connector's parent.
        RowInfo startedConnector = findStartedConnector(connector.getParent());
        if (startedConnector != null) {
            placeConnector(connector, startedConnector, argument);
        } else {
            addConnector(connector, argument);
        }

        logColumns();
    }

    public void compactColumns(Integer recentColumn) {
        if (logger.isDebugEnabled()) {
            logger.debug("Compacting columns");
        }

        Diagnostics.checkNotNull(columns);
        // Slide slots into an empty column to the left where possible
        for (int slot = 1; slot < columns.size(); ) {
            ColumnSlot anchor = columns.get(slot);
            // The slot == 0 case arises after a move steps back to index 0.
            if (anchor == null || slot == 0) {
                // anchor is empty or there is no place to move
                slot++;
                continue;
            }
            ColumnSlot neighbor = columns.get(slot - 1);
            if (neighbor != null) {
                // neighbor is non-empty
                slot++;
                continue;
            }
            Integer anchorColumn = anchor.getColumn();
            // Fresh slots with a null column are never held back by this test.
            if (anchorColumn != null && anchorColumn.intValue() > slot) {
                // anchor's own column lies further right
                slot++;
                continue;
            }
            if (recentColumn != null && recentColumn.intValue() == slot - 1) {
                // neighbor was recently freed
                slot++;
                continue;
            }
            // Example: with [null, B], B's column 0 and no recentColumn, B moves to index 0. The
            // slot then steps back to 0 and is skipped, and the trailing null is removed, leaving
            // [B]. Had B's column been 2, nothing would move.
            columns.set(slot - 1, anchor);
            columns.set(slot, null);
            // consider slot again in case it should be moved to left further
            slot = slot - 1;
        }
        // remove trailing empty slots
        while (columns.size() > 0 && columns.get(columns.size() - 1) == null) {
            columns.remove(columns.size() - 1);
        }
        logColumns();
    }

    public Map finishLine(@NotNull LayoutNode line, LayoutNode nextLine) {
        Diagnostics.checkNotNull(columns);

        // The finished line learns of both the previous line's connectors and its own; the next
        // line, when non-null, learns only of this line's.
        notifyConnectors(connectors, line);
        notifyConnectors(toConnectors(columns), line);
        notifyConnectors(toConnectors(columns), nextLine);
        // Nulls are kept, so the index still equals the column for the next startLine and for
        // collectColumnMap.
        connectors = toConnectors(columns);
        // Closes the line, so startLine must come before any further call.
        columns = null;

        // Built from the new connectors, so it fails unless each connector's getColumn matches its
        // position by now.
        return collectColumnMap();
    }

    public RowInfo findConnector(@NotNull TreeNode node) {
        Diagnostics.checkNotNull(columns);
        for (ColumnSlot column : columns) {
            if (column != null) {
                RowInfo connector = column.getConnector();
                // Identity match; the first hit in column order is returned, or null.
                if (connector.getNode() == node) {
                    return connector;
                }
            }
        }
        return null;
    }

    public Integer findColumn(@NotNull RowInfo connector) {
        Diagnostics.check(columns != null);
        // Identity match; returns null when the connector has no slot in the open line.
        for (int i = 0, columnsSize = columns.size(); i < columnsSize; i++) {
            ColumnSlot column = columns.get(i);
            if (column != null && column.getConnector() == connector) {
                return i;
            }
        }
        return null;
    }

    public void extendConnectors(@NotNull TreeNode fromNode, TreeNode toNode) {
        if (logger.isDebugEnabled()) {
            logger.debug("Extend connectors " + fromNode.getName() + " -> " + (toNode != null ? toNode.getName() : null));
        }

        // Needs an open line, because columns is read directly.
        for (int column = 0, columnsSize = columns.size(); column < columnsSize; column++) {
            ColumnSlot slot = columns.get(column);
            if (slot == null) {
                continue;
            }
            Integer assignedColumn = slot.getColumn();
            boolean fresh = slot.isFresh();
            RowInfo connector = slot.getConnector();
            // In this class only addConnector creates slots with a null column, and those are
            // fresh, so the parent's column stands in.
            if (assignedColumn == null) {
                // There is gap as connector is fresh, take column from connector's parent
                Diagnostics.check(fresh);
                assignedColumn = connector.getParent().getColumn();
            }
            // Integer is compared with int by unboxing, so this is a numeric match: the connector
            // keeps its column and only gets a NEXT link to toNode.
            if (assignedColumn == column) {
                // Just extend the same connector from this line to next line
                // including link to the next node so the link can be extended
                if (toNode != null) {
                    connector.link(toNode, column, LinkDirection.NEXT);
                }
            } else {
                // The slot moved. A carried-over connector gets a PREVIOUS link from fromNode at
                // its old column, and any moved slot gets a shifted NEXT link at its new column
                // when toNode is present.
                if (!fresh) {
                    connector.link(fromNode, assignedColumn, LinkDirection.PREVIOUS);
                }
                if (toNode != null) {
                    connector.linkShifted(toNode, column, LinkDirection.NEXT);
                }
            }
        }
        logColumns();
    }

    public void endConnectors() {
        // Needs an open line; it calls end on each occupied slot's connector and leaves the slots
        // in place.
        for (ColumnSlot slot : columns) {
            if (slot == null) {
                continue;
            }
            slot.getConnector().end();
        }
    }

    private RowInfo findStartedConnector(TreeNode parent) {
        // Only the previous line is searched; the first non-null connector whose node is identical
        // to parent wins.
        for (RowInfo connector : connectors) {
            if (connector == null) {
                continue;
            }
            if (connector.getNode() == parent) {
                return connector;
            }
        }
        return null;
    }

    private void addConnector(@NotNull RowInfo connector, Integer preferredColumn) {
        // A null column marks a slot with no column of its own; extendConnectors then uses the
        // parent's column.
        ColumnSlot slot = new ColumnSlot(connector, null, true);

        // place it in preferred column or occupy first free slot
        if (preferredColumn != null) {
            int column = preferredColumn;
            // Example with [A, null, B]: preferred 1 fills the gap, preferred 2 inserts before B
            // to give [A, null, new, B], and preferred 7 appends at index 3 rather than 7. With no
            // preference, the gap at 1 is taken.
            if (column >= columns.size()) {
                // Just extend the result by adding slot in the end
                columns.add(slot);
            } else if (columns.get(column) == null) {
                // Empty slot: just occupy it
                columns.set(column, slot);
            } else {
                // Non-empty slot: insert before it
                columns.add(column, slot);
            }
        } else {
            for (int i = 0, s = columns.size(); i < s; i++) {
                ColumnSlot existing = columns.get(i);
                if (existing == null) {
                    columns.set(i, slot);
                    return;
                }
            }
            // All slots are non-empty, add the one in the end
            columns.add(slot);
        }
    }

    private void placeConnector(RowInfo connector, RowInfo startedConnector, Integer preferredColumn) {
        /*
        Move the connector to the prepared column if possible
        */
        // Its column has been started, move there
        int startedColumn = startedConnector.getColumn();
        // Falls through to insertConnector when startedColumn is past the list end, or when there
        // is no preference and that column is occupied.
        if (startedColumn < columns.size()) {
            ColumnSlot placeholderSlot = columns.get(startedColumn);

            // Just replace the placeholder by the slot
            if (preferredColumn == null && placeholderSlot == null) {
                // The slot's column equals its position, so extendConnectors only adds a NEXT link
                // for it.
                ColumnSlot newSlot = new ColumnSlot(connector, startedColumn, true);
                columns.set(startedColumn, newSlot);
                return;
            }

            // Move the connector to the preferred column
            if (preferredColumn != null) {
                int column = preferredColumn;

                // Started column is free
                if (placeholderSlot == null) {
                    // Since we are leaving the empty space behind, adjust target column
                    if (startedColumn < column) {
                        column--;
                    }
                    // Free the previous position
                    columns.remove(startedColumn);
                }
                // Occupy preferred one
                ColumnSlot newSlot = new ColumnSlot(connector, startedColumn, true);
                // Example: [null, A, B] with startedColumn 0 and preferred 2. The empty column 0
                // is removed to give [A, B], the target drops to 1, and the new slot with column 0
                // lands between A and B. When the started column is occupied nothing is removed,
                // and min keeps the insert index within the list.
                columns.add(Math.min(column, columns.size()), newSlot);
                return;
            }
        }
        insertConnector(connector);
    }

    private void insertConnector(RowInfo connector) {
        // Find a slot with the same parent and place the connector next to it
        for (int column = 0, size = columns.size(); column < size; column++) {
            // Only the first slot whose connector shares this connector's parent (by identity) is
            // used, and every branch below returns.
            ColumnSlot slot = columns.get(column);
            if (slot == null || slot.getConnector().getParent() != connector.getParent()) {
                continue;
            }
            int siblingColumn = column - 1;
            if (column > 0 && columns.get(siblingColumn) == null) {
                // Append sibling along the previous
                columns.set(siblingColumn, new ColumnSlot(connector, column, true));
                return;
            }
            siblingColumn = column + 1;
            if (column < size - 1) {
                // When the right neighbor is occupied, its column must be non-null. The new slot
                // is inserted before it only if that column is not right of its position, and
                // appended otherwise. Example: [S, X] with X's column 1 gives [S, new, X]; with
                // X's column 2 it gives [S, X, new].
                ColumnSlot next = columns.get(siblingColumn);
                if (next == null) {
                    // Occupy the column to the right
                    columns.set(siblingColumn, new ColumnSlot(connector, column, true));
                    return;
                } else if (Diagnostics.checkNotNull(next.getColumn()).intValue() <= siblingColumn) {
                    // Append sibling aligned with the previous
                    columns.add(siblingColumn, new ColumnSlot(connector, column, true));
                    return;
                }
            }
            columns.add(new ColumnSlot(connector, column, true));
            return;
        }

        // No siblings and parent is outside listed nodes
        throw new AssertionFailure();
    }

    /**
     * Maps each row node to its column. A node seen twice fails the check, and nodes must be
     * LayoutNode.
     */
    private Map collectColumnMap() {
        Map<LayoutNode, Integer> nodeColumns = new HashMap<LayoutNode, Integer>();
        for (int i = 0, size = connectors.size(); i < size; i++) {
            RowInfo connector = connectors.get(i);
            if (connector == null) {
                continue;
            }
            int column = connector.getColumn();
            // The connector's own column must equal its list position; on a mismatch dumpState
            // lists every column in the failure message.
            if (column != i) {
                throw new AssertionFailure(i + "!=" + column + ": " + dumpState());
            }
            Diagnostics.check(nodeColumns.put(connector.getNode(), connector.getColumn()) == null);
        }
        return nodeColumns;
    }

    private ColumnSlot findColumnSlot(RowInfo connector) {
        for (ColumnSlot columnSlot : columns) {
            if (columnSlot != null && columnSlot.getConnector() == connector) {
                return columnSlot;
            }
        }
        return null;
    }

    /**
     * Writes one line per column with the index, connector, its column and its summary; empty
     * columns show only the index.
     */
    private String dumpState() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = connectors.size(); i < size; i++) {
            RowInfo connector = connectors.get(i);

            sb.append(i);
            sb.append(": ");
            if (connector == null) {
                sb.append("\n");
                continue;
            }
            sb.append(connector);
            sb.append(",");
            sb.append(connector.getColumn());
            sb.append(",");
            sb.append(connector.getSummary());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Trace output separates slots with "|": each slot shows its short name, column, and + for
     * fresh or - for carried over, and empty ones show NULL. Nothing is built unless trace is
     * enabled.
     */
    private void logColumns() {
        if (!logger.isTraceEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Iterator<ColumnSlot> iterator = columns.iterator(); iterator.hasNext(); ) {
            ColumnSlot connector = iterator.next();

            if (connector == null) {
                sb.append("NULL");
            } else {
                RowInfo rowConnector = connector.getConnector();

                sb.append(ControlNames.shortName(rowConnector) + "(" + connector.getColumn() + "," + (connector.isFresh() ? "+" : "-") + ")");
            }
            if (iterator.hasNext()) {
                sb.append("|");
            }
        }
        logger.trace("    " + sb);
    }

    private static void notifyConnectors(@NotNull List connectors, LayoutNode callback) {
        // A null callback, such as a missing next line, makes this a no-op; null gaps are skipped.
        if (callback == null) {
            return;
        }
        for (RowInfo connector : (List<RowInfo>) connectors) {
            if (connector == null) {
                continue;
            }
            callback.addConnector(connector);
        }
    }

    /**
     * Keeps null gaps, so each connector stays at the index of its column.
     */
    private static List toConnectors(List columns) {
        List connectors = new ArrayList();
        for (Object column : columns) {
            ColumnSlot slot = (ColumnSlot) column;
            connectors.add(slot == null ? null : slot.getConnector());
        }
        return connectors;
    }
}
