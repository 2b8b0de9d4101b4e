/*
 * Draws revision graph rows by classifying each row's history node against the nodes on its path
 * and styling the cell by that class. classify runs three passes in priority order: direct merges,
 * then indirect merges, then pending merges. applyStyle maps the result to a thin gray line, the
 * unchanged base style, or a thin line that is bold or plain.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.jetbrains.annotations.NotNull;

final class RevisionGraphRenderer extends AbstractTreeRenderer {
    /**
     * Each pass covers the whole path before the next one starts. If one path node lists the row's
     * item as a direct merge and another lists it as an indirect merge, the result is COPY. An
     * item found in no set throws AssertionFailure, so every styled row must appear in one of
     * these sets.
     */
    public static GraphCellKind classify(RowInfo info, List path) {
        HistoryNode historyItem = (HistoryNode)info.getNode().getValue();

        for (Object aPath : path) {
            HistoryNode item = (HistoryNode)((TreeNode)aPath).getValue();
            if (item.getDirectMerges().contains(historyItem)) {
                return GraphCellKind.COPY;
            }
        }

        for (Object aPath : path) {
            HistoryNode item = (HistoryNode)((TreeNode)aPath).getValue();
            if (item.getIndirectMerges().contains(historyItem)) {
                return GraphCellKind.LOCATION;
            }
        }

        for (Object aPath : path) {
            HistoryNode item = (HistoryNode)((TreeNode)aPath).getValue();
            if (!item.getPendingMerges().contains(historyItem)) {
                continue;

            }

            // A pending merge is MERGE_PARTIAL only when a link exists and is incomplete; a
            // missing link counts as complete.
            final BranchLink link = item.findLink(historyItem);
            return link != null && !link.isComplete() ? GraphCellKind.MERGE_PARTIAL : GraphCellKind.MERGE_COMPLETE;
        }

        throw new AssertionFailure();
    }

    public RevisionGraphRenderer() {
        super(new MergeColorPalette());
    }

    @Override
    public void initialize(@NotNull Device device) {
        super.initialize(device);
        // Fetched after the base initialization. SWT system colors belong to the device and are
        // not disposed here. applyStyle uses this color for LOCATION rows, so initialize must run
        // before them.
        background = device.getSystemColor(SWT.COLOR_GRAY);
    }

    @Override
    public void applyStyle(RowInfo info, List path, boolean selected, boolean hosted, GraphPaintStyle style) {
        // LOCATION returns early with the gray color and width 1 and skips the base styling. COPY
        // takes the base style unchanged. The two merge kinds set boldness and width 1 before
        // delegating to the base class.
        GraphCellKind kind = classify(info, path);
        if (kind == GraphCellKind.LOCATION) {
            style.setForeground(background);
            style.setWidth(1);
            return;
        }

        if (kind == GraphCellKind.COPY) {
            super.applyStyle(info, path, selected, hosted, style);
            return;
        }

        if (kind == GraphCellKind.MERGE_COMPLETE) {
            style.setBold(false);
        }
        else if (kind == GraphCellKind.MERGE_PARTIAL) {
            style.setBold(true);
        }
        else {
            throw new AssertionFailure();
        }

        style.setWidth(1);
        super.applyStyle(info, path, selected, hosted, style);
    }

    private Color background;
}
