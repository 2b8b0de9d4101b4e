package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Tree;

/**
 * Shows the hand cursor while the mouse is over a node that the click listeners get.
 */
final class HoverCursorListener implements MouseMoveListener {
    final TreeViewerBase owner;
    final Tree tree;

    HoverCursorListener(TreeViewerBase owner, Tree tree) {
        this.owner = owner;
        this.tree = tree;
    }

    public void mouseMove(MouseEvent e) {
        Object element = owner.getItemAt(new Point(e.x, e.y));
        // System cursors belong to the display and are not disposed here.
        Cursor cursor = element != null ? tree.getDisplay().getSystemCursor(SWT.CURSOR_HAND) : null;
        // getSystemCursor returns the display's shared cursor, so identity tells whether the
        // cursor changed and updateCursor runs only on change.
        if (cursor == owner.cursor)
            return;

        owner.cursor = cursor;
        owner.updateCursor();
    }
}
