/*
 * Runs the given Preferences action each time the menu item it is attached to is selected.
 */
package talvatra;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class PreferencesMenuListener extends SelectionAdapter {
    final Runnable action;

    PreferencesMenuListener(Runnable action) {
        this.action = action;
    }

    public void widgetSelected(SelectionEvent selectionEvent) {
        action.run();
    }
}
