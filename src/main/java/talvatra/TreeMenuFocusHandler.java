package talvatra;

import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;

class TreeMenuFocusHandler implements MenuDetectListener {
    /**
     * The viewer whose tree takes the focus; it is set once, at construction.
     */
    final TreeViewerBase owner;
    TreeMenuFocusHandler(TreeViewerBase owner) {
        this.owner = owner;
    }

    public void menuDetected(MenuDetectEvent e) {
        // Moves focus to the tree when a context menu is requested, so tree actions target it.
        owner.treeViewer.getTree().setFocus();
    }
}
