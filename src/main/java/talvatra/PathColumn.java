/*
 * Text column created with the ID Path. It shows each commit-table row's path next to the row's
 * icon and sorts rows by the path string. Null paths go through compareNullsLast before
 * compareDirected applies the direction. Every cell is cast to CommitTableItem.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

final class PathColumn extends TextCellRenderer {
    public static final String ID = "Path";

    public PathColumn() {
        super(ID);
    }

    protected Image getIcon(CommitTableItem cell) {
        return cell.getIcon();
    }

    @NotNull
    public String getPath(@NotNull CommitTableItem item) {
        return item.getPath();
    }

    public int comparePaths(@NotNull CommitTableItem cell1, @NotNull CommitTableItem cell2, boolean descending) {
        return CompareUtils.compareDirected(CompareUtils.compareNullsLast((Comparable) cell1.getPath(), (Comparable) cell2.getPath()), descending);
    }

    @Override
    protected Image getImage(Object cell) {
        return this.getIcon((CommitTableItem) cell);
    }

    @Override
    public String computeText(Object cell) {
        return this.getPath((CommitTableItem) cell);
    }

    @Override
    public int compare(Object cell1, Object cell2, boolean descending) {
        return this.comparePaths((CommitTableItem) cell1, (CommitTableItem) cell2, descending);
    }
}
