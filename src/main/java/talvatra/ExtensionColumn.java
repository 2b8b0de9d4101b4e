/*
 * Sortable column titled Ext. that shows each commit-table row's extension. Rows are ordered by
 * the extension string: compareNullsLast handles missing extensions, and compareDirected applies
 * the requested direction.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ExtensionColumn extends SortedColumn {
    public ExtensionColumn() {
        super("Ext.");
    }

    public String getExtension(@NotNull CommitTableItem item) {
        return item.getExtension();
    }

    public int compareExtensions(@NotNull CommitTableItem item1, @NotNull CommitTableItem item2, boolean descending) {
        return CompareUtils.compareDirected(CompareUtils.compareNullsLast((Comparable) item1.getExtension(), (Comparable) item2.getExtension()), descending);
    }

    @Override
    public String formatValue(Object cell) {
        return this.getExtension((CommitTableItem) cell);
    }

    public int compare(Object cell1, Object cell2, boolean descending) {
        return this.compareExtensions((CommitTableItem) cell1, (CommitTableItem) cell2, descending);
    }
}
