/*
 * Runs on a later UI turn after TreeViewerBase.reveal: it reveals the node again, calls the
 * owner's onReveal hook, then moves the horizontal bar so the item fits in view with a 5-pixel
 * margin on each side. It stops early if the tree is disposed, has no horizontal bar, or the node
 * has no TreeItem. The item width comes from measureWidth, falling back to the item's bounds width
 * when that returns null.
 */
package talvatra;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

class RevealRunnable implements Runnable {
    final ObservableTreeNode node;
    final TreeViewerBase owner;

    RevealRunnable(TreeViewerBase owner, ObservableTreeNode node) {
        this.owner = owner;
        this.node = node;
    }

    public void run() {
        Tree tree = owner.treeViewer.getTree();
        if (tree.isDisposed())
            return;
    
        owner.treeViewer.reveal(node);
        owner.onReveal(node);
    
        ScrollBar horizontalBar = tree.getHorizontalBar();
    
        if (horizontalBar == null)
            return;
    
        Widget widget = owner.treeViewer.testFindItem(node);
    
        if ((widget instanceof TreeItem)) {
            Rectangle bounds = ((TreeItem) widget).getBounds();
            int left = bounds.x - 5;
    
            Integer width = owner.measureWidth(node);
            int itemWidth = width == null ? bounds.width : width.intValue();
            int itemRight = left + itemWidth + 5;
            int barWidth = horizontalBar.getThumb();
    
            // Example: x 200, width 80, thumb 100, selection 0 gives left 195 and right 280; 85
            // fits, and 280 > 100, so selection becomes 180.
            if (itemWidth + 5 >= barWidth) {
                horizontalBar.setSelection(left);
    
            }
            else {
                int selection = horizontalBar.getSelection();
    
                boolean shiftLeft = left < selection;
                boolean shiftRight = itemRight > selection + barWidth;
    
                if (shiftLeft)
                    horizontalBar.setSelection(left);
                else if (shiftRight)
                    horizontalBar.setSelection(itemRight - barWidth);
            }
        }
    }
}
