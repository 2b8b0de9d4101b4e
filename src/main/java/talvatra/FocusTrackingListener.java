/*
 * Focus listener that writes its control into the owning FocusTracker's focusedControl when focus
 * arrives, so the tracker holds whichever listened control gained focus most recently.
 */
package talvatra;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Control;

class FocusTrackingListener extends FocusAdapter {
    final Control control;
    final FocusTracker owner;

    FocusTrackingListener(final FocusTracker tracker, final Control control) {
        this.owner = tracker;
        this.control = control;
    }

    @Override
    public void focusGained(final FocusEvent e) {
        this.owner.focusedControl = this.control;
    }
}
