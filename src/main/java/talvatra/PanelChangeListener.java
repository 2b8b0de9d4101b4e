/*
 * Relays every change reported by the embedded repository path panel as a change of the owning
 * trunk/branch/tag panel, through fireChanged.
 */
package talvatra;

import com.miratra.app.gui.Listener;

class PanelChangeListener implements Listener {
    final TrunkBranchTagPanel owner;

    PanelChangeListener(TrunkBranchTagPanel owner) {
        this.owner = owner;
    }

    public void onPanelChanged(View view) {
        this.owner.fireChanged();
    }

    public void onPanelChanged(Object o) {
        onPanelChanged((View) o);
    }

    /**
     * onChange goes through the Object overload, which casts its argument to View.
     */
    public void onChange(Object o) {
        onPanelChanged(o);
    }
}
