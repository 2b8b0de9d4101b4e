package talvatra;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

/**
 * Drops the hover cursor when the mouse leaves the tree.
 */
final class HoverExitListener extends MouseTrackAdapter {
    final TreeViewerBase owner;

    HoverExitListener(TreeViewerBase owner) {
        this.owner = owner;
    }

    public void mouseExit(MouseEvent e) {
        // With no hover cursor set, there is nothing to reset and updateCursor is not called.
        if (owner.cursor == null)
            return;

        owner.cursor = null;
        owner.updateCursor();
    }
}
