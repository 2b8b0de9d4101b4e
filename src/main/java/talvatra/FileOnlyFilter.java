/*
 * Forwards a selection change to the base filter only when the viewer's input is a tree node with
 * exactly one child. Null input or any other child count is ignored.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class FileOnlyFilter extends RowFilter {
    @Override // talvatra.RowFilter
    public void onSelectionChanged(@NotNull TreeViewerBase viewer) {
        if (viewer == null) {
            throw new IllegalArgumentException("viewer");
        }
        ValueTreeNode value = (ValueTreeNode) viewer.getInput();
        if (value != null && value.getChildCount() == 1) {
            super.onSelectionChanged(viewer);
        }
    }
}
