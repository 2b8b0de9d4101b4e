package talvatra;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.HoverCallback;
import com.miratra.app.gui.StyledTextBuilder;
import com.miratra.app.gui.TooltipManager;

/**
 * Fills the tooltip with what the label provider writes for the node under the mouse; no node
 * gives no tooltip.
 */
final class TooltipListener implements HoverCallback {
    final TreeViewerBase owner;
    final TooltipManager tooltipManager;
    final NodeViewFactory labelProvider;

    TooltipListener(TreeViewerBase owner, TooltipManager tooltipManager, NodeViewFactory labelProvider) {
        this.owner = owner;
        this.tooltipManager = tooltipManager;
        this.labelProvider = labelProvider;
    }

    public void onHover(@NotNull Point point) {
        Object element = owner.getItemAt(point);
        // Anything else under the pointer, including null, clears the tooltip.
        if (!(element instanceof ObservableTreeNode)) {
            tooltipManager.setContent(null);
            return;
        }

        // A new builder for every hover, so text from an earlier node never carries over.
        StyledTextBuilder builder = new StyledTextBuilder();
        labelProvider.decorateNode((ObservableTreeNode) element, builder);
        tooltipManager.setContent(builder);
    }
}
