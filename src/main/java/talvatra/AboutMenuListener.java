package talvatra;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the action of the "About" menu item.
 */
final class AboutMenuListener extends SelectionAdapter {
    /**
     * Runs the supplied action each time the About item is selected.
     */
    final Runnable action;

    AboutMenuListener(Runnable action) {
        this.action = action;
    }

    public void widgetSelected(SelectionEvent selectionEvent) {
        action.run();
    }
}
