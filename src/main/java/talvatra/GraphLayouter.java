/*
 * Assigns each graph node a column and builds the connectors between rows, working down the rows
 * in order. layoutRows skips rows already committed, lays out the rest one row at a time against
 * the shared ColumnLayout, and then commits them. For each row it ends the connector arriving at
 * the node and opens connectors to children not yet reached. Children out of reach are queued in
 * pendingEdges and released three rows later. Rows one, three and four ahead are used to place and
 * reroute edges. Colors come from the config's palette, whose usage counts rise and fall as
 * connectors open and close.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lays out the nodes of a graph in rows and columns and connects them with edges.
 */
public class GraphLayouter implements TreeContext {
  private final ColumnLayout lanes;
  /**
   * The config's palette, which counts color usage as connectors take and give up colors.
   */
  private final ColorPalette rowAllocator;
  private final LayoutAdapter graph;
  /**
   * Edges to children out of reach, keyed by the row index (parent row plus three) at which
   * releasePendingEdges ends them.
   */
  private final MultiMap pendingEdges;
  /**
   * Released edges keyed by their end node, kept until retireEdges or assignFreeSlots handles them
   * once that node is four or three rows ahead.
   */
  private final MultiMap edgesByNode;
  private final ColorAssignment config;
  private final ColumnProvider rowIndices;
  /**
   * Node-to-column map from the last finishLine call; smallestFreeValue and assignFreeSlots read
   * it.
   */
  private Map nodeColumns;

  public GraphLayouter(LayoutAdapter graph, ColorAssignment config, ColumnProvider rowIndices) {
    pendingEdges = MultiMap.create();
    edgesByNode = MultiMap.create();
    nodeColumns = new HashMap();

    if (graph == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    if (config == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    if (rowIndices == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }

    this.config = config;
    this.rowIndices = rowIndices;
    this.lanes = new ColumnLayout();
    this.rowAllocator = config.getPalette();
    this.graph = graph;
  }

  public LayoutNode createNode(Object value) {
    return new LayoutNode(value);
  }

  public void layoutRows(OrderedNodeList orderedNodeList, boolean doFinalLayout) {
    if (orderedNodeList == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Committed rows keep their layout, so indexes of the remaining rows are absolute; e.g. with 5
    // committed rows the first remaining row gets index 5.
    int firstToLayout = orderedNodeList.getCommitted().size();
    List items = orderedNodeList.getItems();
    List remainingItems = new ArrayList(items.subList(firstToLayout, items.size()));
    for (int i = 0; i < remainingItems.size(); i++) {
      LogGraphRow item = (LogGraphRow) remainingItems.get(i);
      LayoutNode node = (LayoutNode) item.getNode();
      node.setIndex(firstToLayout + i);
    }
    // Unless the layout is final, the last seven remaining rows are held back so that lookahead
    // through nodeAt (up to four rows ahead) sees real rows; e.g. 10 remaining rows lay out 3, and
    // 7 or fewer lay out none.
    List rowsToLayout = new ArrayList(doFinalLayout
                                      ? remainingItems
                                      : remainingItems.subList(0, Math.max(0, remainingItems.size() - 6 - 1)));
    for (int iRow = 0; iRow < rowsToLayout.size(); iRow++) {
      LogGraphRow item = (LogGraphRow) rowsToLayout.get(iRow);
      LayoutNode node = (LayoutNode) item.getNode();
      Object value = node.getValue();

      node.setColumn(smallestFreeValue(node, nodeColumns));
      lanes.startLine(node);

      List prevConnectors = lanes.getColumnConnectors(false);
      // A connector from an earlier row that ends at this node is stopped here, and its color is
      // handed to the first new connector below.
      RowInfo prevParFlat = lanes.findConnector(node);
      ColorKey colorKey = null;
      if (prevParFlat != null) {
        lanes.stopConnector(prevParFlat);
        colorKey = prevParFlat.getColorKey();
      }

      for (Iterator iterator = graph.getChildren(value).iterator(); iterator.hasNext();) {
        Object child = iterator.next();
        node.addChild((LayoutNode) graph.findNode(child, this), false);
      }

      List children = graph.getChildren(value);
      // Children already reached by a previous-row connector are continued by transferEdges; only
      // the other children get new connectors.
      Map matchingNodes = matchEdges(children, prevConnectors);
      ArrayList newParents = new ArrayList(matchingNodes.keySet());
      List nonMatchingNodes = new ArrayList(children);
      nonMatchingNodes.removeAll(matchingNodes.keySet());

      propagateColumn(node);

      LayoutNode nextNode = nodeAt(iRow, 1, remainingItems);
      Object nextValue = nextNode != null ? nextNode.getValue() : null;
      Integer nextValueColumn = nextValue != null ? rowIndices.getColumn(nextValue) : null;
      boolean nextNodeMatched = nextValue != null && matchingNodes.containsKey(nextValue);

      for (Iterator iterator = nonMatchingNodes.iterator(); iterator.hasNext();) {
        Object rawChild = iterator.next();
        LayoutNode childNode = (LayoutNode) graph.findNode(rawChild, this);

        boolean nearby = isWithinReach(node, childNode);
        RowInfo flatParentConnector = createEdge(node, childNode, nearby);
        // Children out of reach are queued so that their edge ends three rows below this node.
        if (!nearby) {
          pendingEdges.addValue(Integer.valueOf(node.getRowIndex() + 3), flatParentConnector);
        }

        if (prevParFlat == null) {
          prevParFlat = flatParentConnector;
        }
        // Only the first new connector inherits the incoming color; colorKey is cleared
        // afterwards, so later connectors get colors from assignRows.
        if (colorKey != null) {
          rowAllocator.addUsage(colorKey, 1);
          flatParentConnector.setColorKey(colorKey);
          colorKey = null;
        }
        Integer colorScope;
        // When the child is the next row's node, its connector is placed at the insert index for
        // that node's column, and the next node then counts as matched.
        if (rawChild == nextValue) {
          colorScope = nextNode != null && nextValueColumn != null ? Integer.valueOf(findInsertIndex(nextValueColumn)) : null;
          nextNodeMatched = true;
        }
        else {
          colorScope = null;
        }
        lanes.startConnector(flatParentConnector, colorScope);
      }

      Integer nextNodeColumn;
      // An unmatched next node with a known column gets that column freed before compaction, so it
      // can take the slot.
      if (nextValueColumn == null || nextNodeMatched) {
        nextNodeColumn = null;
      }
      else {
        nextNodeColumn = Integer.valueOf(findInsertIndex(nextValueColumn));
        lanes.freeColumn(nextNodeColumn.intValue());
      }

      releasePendingEdges(node);
      lanes.compactColumns(nextNodeColumn);
      lanes.extendConnectors(node, nextNode);

      // Edges hanging at the node four rows ahead are reopened at the next row.
      retireEdges(nodeAt(iRow, 4, remainingItems), nextNode, lanes);

      List newConnectors = lanes.getColumnConnectors(false);
      assignRows(prevConnectors, newConnectors, rowAllocator);

      transferEdges(node, nextNode, matchingNodes, newParents);

      // Edges waiting at the node three rows ahead are routed into free columns of this row.
      LayoutNode freeSlotCandidate = nodeAt(iRow, 3, remainingItems);
      assignFreeSlots(node, nextNode, freeSlotCandidate, lanes, nodeColumns);

      lanes.endConnectors();
      nodeColumns = lanes.finishLine(node, nextNode);
    }

    // Each laid-out node's end row is extended to the furthest end row of any of its connectors.
    for (Iterator iterator = rowsToLayout.iterator(); iterator.hasNext();) {
      LogGraphRow item = (LogGraphRow) iterator.next();
      LayoutNode node = (LayoutNode) item.getNode();
      int lastRow = node.getEndRow();
      for (Iterator iterator2 = node.getConnectors().iterator(); iterator2.hasNext();) {
        RowInfo flatConnector = (RowInfo) iterator2.next();
        lastRow = Math.max(lastRow, flatConnector.getEndRowFor(node));
      }
      node.setEndRow(lastRow);
    }

    orderedNodeList.commit(rowsToLayout);
  }

  private int findInsertIndex(Integer priority) {
    if (priority == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Scans the priority-ordered slots, where null marks an empty slot, up to the first connector
    // whose end node has no priority or a priority that compareNullsLast ranks after the given
    // one. If the slot just before that point is empty, it is reused; e.g. slots [p1, empty, p5]
    // with priority 3 give 1.
    List orderedByPriority = lanes.getColumnConnectors(true);
    int i;
    boolean emptySlots = false;
    for (i = 0; i < orderedByPriority.size(); i++) {
      RowInfo flat = (RowInfo) orderedByPriority.get(i);
      if (flat == null) {
        emptySlots = true;
      }
      else {
        Integer column = flat.getEndNode().getPriority();
        if (column == null || CompareUtils.compareNullsLast(priority, column) < 0) {
          break;
        }
        emptySlots = false;
      }
    }
    if (emptySlots) {
      return i - 1;
    }
    else {
      return i;
    }
  }

  private void propagateColumn(LayoutNode node) {
    // The node takes its priority from rowIndices when one is known, and only its first child
    // inherits it, keeping the smaller value; e.g. node 2 and child 5 leave the child at 2.
    List children = graph.getChildren(node.getValue());

    Object value = node.getValue();
    Integer priority = rowIndices.getColumn(value);
    if (priority != null) {
      node.setPriority(priority);
    }

    for (int i = 0; i < children.size(); i++) {
      Object child = children.get(i);
      LayoutNode childNode = (LayoutNode) graph.findNode(child, this);
      if (i == 0 && node.getPriority() != null) {
        if (childNode.getPriority() == null) {
          childNode.setPriority(node.getPriority());
        }
        else {
          childNode.setPriority(Integer.valueOf(Math.min(childNode.getPriority().intValue(), node.getPriority().intValue())));
        }
      }
    }
  }

  private RowInfo createEdge(LayoutNode parentNode, LayoutNode childNode, boolean parentEndpoint) {
    // Edges always go from a deeper node down to the shallower one it was copied from.
    Diagnostics.check(graph.getDepth(parentNode.getValue()) > graph.getDepth(childNode.getValue()));
    return new RowInfo(parentNode, childNode, parentEndpoint);
  }

  private void transferEdges(LayoutNode parentNode, LayoutNode parentFlat, Map matchingValues, List parentsToShow) {
    // For each matched child, a new edge with the old connector's color runs from this node to the
    // child. It ends at the next node, in the old connector's current column or in its stored
    // column once it has left the layout. The old connector is redirected, and the edge is
    // registered on this node, the next node and the old connector's end node.
    for (Iterator iterator = parentsToShow.iterator(); iterator.hasNext();) {
      Object transferredParentValue = iterator.next();
      RowInfo prevNodeRow = (RowInfo) matchingValues.get(transferredParentValue);
      ColorKey colorKey = Diagnostics.checkNotNull(prevNodeRow.getColorKey());

      RowInfo flatETConn = createEdge(parentNode, (LayoutNode) graph.findNode(transferredParentValue, this), true);
      flatETConn.setColorKey(colorKey);

      Integer afterStretchedColumn = lanes.findColumn(prevNodeRow);
      if (afterStretchedColumn == null) {
        afterStretchedColumn = prevNodeRow.getColumn();
      }
      flatETConn.attachEnd(parentFlat, afterStretchedColumn.intValue(), EdgeKind.ARROW_UP);

      prevNodeRow.redirect(parentNode, parentFlat);

      parentNode.addConnector(flatETConn);
      parentFlat.addConnector(flatETConn);

      prevNodeRow.getEndNode().addConnector(flatETConn);
    }
  }

  private void releasePendingEdges(LayoutNode node) {
    // Edges queued for this row are stopped in their column and given both a start and an end at
    // this node, each ARROW_DOWN. They are then indexed by end node for retireEdges and
    // assignFreeSlots.
    int row = node.getRowIndex();
    Collection stretchedConnectors = pendingEdges.getValues(Integer.valueOf(row));
    List stretchedConnectorsCopy = new ArrayList(stretchedConnectors);
    if (stretchedConnectorsCopy.isEmpty()) {
      return;
    }
    pendingEdges.removeKey(row);
    for (Iterator iterator = stretchedConnectorsCopy.iterator(); iterator.hasNext();) {
      RowInfo edge = (RowInfo) iterator.next();
      lanes.stopConnector(edge);
      int column = Diagnostics.checkNotNull(Integer.valueOf(edge.getColumn())).intValue();
      edge.attachStart(node, column, EdgeKind.ARROW_DOWN);
      edge.closeEnd(node, column, EdgeKind.ARROW_DOWN);
      edgesByNode.addValue(edge.getEndNode(), edge);
    }
  }


  private void retireEdges(LayoutNode prevNode, LayoutNode nextNode, ColumnLayout hangingConnectors) {
    if (hangingConnectors == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }

    // prevNode is the node four rows ahead; without it there is nothing to retire, and when it
    // exists the next row exists too, which the nextNode check relies on.
    if (prevNode == null) {
      return;
    }
    Diagnostics.checkNotNull(nextNode);
    Collection hangingEdges = new ArrayList(edgesByNode.getValues(prevNode));
    for (Iterator iterator = hangingEdges.iterator(); iterator.hasNext();) {
      RowInfo edge = (RowInfo) iterator.next();
      // Edges whose end node still has an active connector are left to assignFreeSlots. The rest
      // lose their color, are reopened as connectors and are placed at the next node in their new
      // column.
      RowInfo activeHangingConnector = hangingConnectors.findConnector(edge.getEndNode());
      if (activeHangingConnector != null) {
        continue;
      }

      edge.setColorKey(null);
      hangingConnectors.startConnector(edge, null);

      Integer connectionColumn = Diagnostics.checkNotNull(hangingConnectors.findColumn(edge));
      edge.setStartSlot(nextNode, connectionColumn, EdgeKind.ARROW_UP);
      edge.setEndSlot(nextNode, connectionColumn, EdgeKind.ARROW_UP);
      edge.attachStart(nextNode, connectionColumn.intValue(), EdgeKind.ARROW_DOWN);
      edgesByNode.removeValue(prevNode, edge);
    }
  }

  /**
   * @return highest column index used
   */
  private int assignFreeSlots(LayoutNode parentNode, LayoutNode parentFlat, LayoutNode potentiallyFreeNode, ColumnLayout layout, Map parentColumns) {
    if (parentNode == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    if (potentiallyFreeNode == null) {
      return -1;
    }

    // Each edge indexed at the node three rows ahead whose end node still has an active connector
    // gets the lowest column not used by the previous row's node columns or by an earlier edge in
    // this loop. E.g. used {0,1} give columns 2 and 3 and a result of 3; no candidate node, or no
    // such edge, gives -1.
    LayoutNode shownAtNode = Diagnostics.checkNotNull(parentFlat);
    Set parentIndexes = new HashSet(parentColumns.values());
    int freeValue = 0;
    Collection connectors = new ArrayList(edgesByNode.getValues(potentiallyFreeNode));
    for (Iterator iterator = connectors.iterator(); iterator.hasNext();) {
      RowInfo edge = (RowInfo) iterator.next();
      RowInfo activeConnector = layout.findConnector(edge.getEndNode());
      if (activeConnector == null) {
        continue;
      }
      while (parentIndexes.contains(freeValue)) {
        freeValue++;
      }

      edge.setStartSlot(parentNode, freeValue, EdgeKind.ARROW_UP);
      edge.setEndSlot(parentNode, freeValue, EdgeKind.ARROW_UP);
      edge.attachStart(parentNode, freeValue, EdgeKind.ARROW_DOWN);

      Integer endColumn = layout.findColumn(activeConnector);
      if (endColumn == null) {
        endColumn = activeConnector.getColumn();
      }
      // The edge ends at the next node in the active connector's column and takes its color; the
      // active connector is then redirected to run from the edge's start node to the next node.
      edge.attachEnd(shownAtNode, endColumn.intValue(), EdgeKind.ARROW_UP);

      edge.setColorKey(activeConnector.getColorKey());

      activeConnector.redirect(edge.getStartNode(), shownAtNode);

      freeValue++;
      parentNode.addConnector(edge);
      shownAtNode.addConnector(edge);
      potentiallyFreeNode.addConnector(edge);

      edgesByNode.removeValue(potentiallyFreeNode, edge);
    }
    return freeValue - 1;
  }


  private boolean isWithinReach(LayoutNode parent, LayoutNode child) {
    // A child is within reach only if it is a branch and its row index is below the parent's plus
    // config.getIndex(); e.g. parent row 10 with index 5 admits rows up to 14. The long cast keeps
    // the sum from overflowing int.
    return graph.isBranch(child.getValue()) &&
           child.getRowIndex() < (long) parent.getRowIndex() + config.getIndex();
  }

  private static LayoutNode nodeAt(int row, int offset, List remainingItems) {
    if (remainingItems == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    // offset counts rows after row within remainingItems, which can reach past the rows being laid
    // out; past its end the result is null.
    return row + offset < remainingItems.size()
           ? (LayoutNode) ((LogGraphRow) remainingItems.get(row + offset)).getNode()
           : null;
  }

  private static int smallestFreeValue(LayoutNode node, Map nodeColumns) {
    Integer column = (Integer) nodeColumns.get(node);
    if (column != null) {
      return column.intValue();
    }
    // A node with no recorded column takes the smallest non-negative value that no other node
    // uses; e.g. used {0,1,3} give 2.
    Set usedColumns = new HashSet();
    for (Iterator iterator = nodeColumns.keySet().iterator(); iterator.hasNext();) {
      Object key = iterator.next();
      usedColumns.add(nodeColumns.get(key));
    }
    int result;
    for (result = 0; usedColumns.contains(result); result++) {
    }
    return result;
  }

  private static Map matchEdges(List children, List prevConnectors) {
    Map matchingNodes = new HashMap();
    for (Iterator iterator = children.iterator(); iterator.hasNext();) {
      Object child = iterator.next();
      for (Iterator iterator2 = prevConnectors.iterator(); iterator2.hasNext();) {
        RowInfo prevEdge = (RowInfo) iterator2.next();
        Object prevEdgeStart = prevEdge.getEndValue();
        // Matching uses identity, and each child takes the first previous connector that ends at
        // it; the check rejects a child value matched twice.
        if (prevEdgeStart != child) {
          continue;
        }
        Object existing = matchingNodes.put(prevEdgeStart, prevEdge);
        Diagnostics.check(existing == null);
        break;
      }
    }
    return matchingNodes;
  }

  private static void assignRows(List oldConnectors, List newConnectors, ColorPalette usageCounter) {
    for (int iIndex = 0; iIndex < newConnectors.size(); iIndex++) {
      RowInfo row = (RowInfo) newConnectors.get(iIndex);
      // Connectors are colored left to right, so the left neighbor is expected to have a color
      // already, which is checked; the right one may still lack one.
      if (row.getColorKey() != null) {
        continue;
      }
      List columnColors = new ArrayList();
      if (iIndex > 0) {
        ColorKey colorKey = ((RowInfo) newConnectors.get(iIndex - 1)).getColorKey();
        colorKey = Diagnostics.checkNotNull(colorKey);
        columnColors.add(colorKey);
      }
      if (iIndex < newConnectors.size() - 1) {
        ColorKey colorKey = ((RowInfo) newConnectors.get(iIndex + 1)).getColorKey();
        if (colorKey != null) {
          columnColors.add(colorKey);
        }
      }
      row.setColorKey(usageCounter.pickColor(columnColors));
    }

    // Connectors present before this row but gone after it give back their color's usage.
    Set unusedColumns = new HashSet(oldConnectors);
    unusedColumns.removeAll(newConnectors);
    for (Iterator iterator = unusedColumns.iterator(); iterator.hasNext();) {
      RowInfo edge = (RowInfo) iterator.next();
      usageCounter.releaseUsage(Diagnostics.checkNotNull(edge.getColorKey()));
    }
  }

}
