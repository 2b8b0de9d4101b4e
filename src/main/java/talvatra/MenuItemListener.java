/*
 * Selection listener that applies a diff between two compared revisions through the owner's model.
 * When the owner's forward flag is set it passes left, then right, with true; otherwise it passes
 * right, then left, with false.
 */
package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class MenuItemListener implements Listener {
    final ComparedRevision left;
    final ComparedRevision right;
    final ContextMenuItem owner;

    MenuItemListener(ContextMenuItem owner, ComparedRevision left, ComparedRevision right) {
        this.owner = owner;
        this.left = left;
        this.right = right;
    }

    public void handleEvent(Event event) {
        if (this.owner.forward) {
            this.owner.model.applyDiff(this.left, this.right, true);
        } else {
            this.owner.model.applyDiff(this.right, this.left, false);
        }
    }
}
