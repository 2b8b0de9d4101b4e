/*
 * Disposes the owner's history menu when the history button it is attached to is disposed, so the
 * menu does not outlive the button.
 */
package talvatra;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class HistoryMenuDisposeListener implements DisposeListener {
    final TrunkBranchTagPanel owner;

    HistoryMenuDisposeListener(TrunkBranchTagPanel owner) {
        this.owner = owner;
    }

    public void widgetDisposed(DisposeEvent disposeEvent) {
        this.owner.disposeHistoryMenu();
    }
}
