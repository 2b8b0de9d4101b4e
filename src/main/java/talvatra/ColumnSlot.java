/*
 * Immutable record of one occupied column. It holds the connector, the column recorded for it, and
 * whether it was created during the current line (fresh) rather than carried over by startLine.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ColumnSlot {
    private final RowInfo connector;
    // null if not started yet
    private final Integer column;
    private final boolean fresh;

    public ColumnSlot(@NotNull RowInfo connector, Integer column, boolean fresh) {
        this.connector = connector;
        this.column = column;
        this.fresh = fresh;
    }

    @Override
    public String toString() {
        return column + " - " + connector.toString();
    }

    public Integer getColumn() {
        return column;
    }

    @NotNull
    public RowInfo getConnector() {
        return connector;
    }

    public boolean isFresh() {
        return fresh;
    }
}
