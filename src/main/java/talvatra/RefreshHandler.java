/*
 * A focus change can switch the mode, so the view reloads both selection models and then updates
 * itself.
 */
package talvatra;

import com.miratra.app.gui.FocusChangeListener;

class RefreshHandler implements FocusChangeListener {
    final ChangesView owner;

    RefreshHandler(ChangesView owner) {
        this.owner = owner;
    }

    public void onFocusChanged() {
        owner.scheduleDirectoryLoad();
        owner.scheduleChangesLoad();
        owner.updateView();
    }
}
