/*
 * Listener for the count-based revert confirmation. Choosing the primary button reverts the stored
 * entries through the owner with Depth.EMPTY.
 */
package talvatra;

import java.util.Collection;

class RevertCancelCallback extends PrimaryChoiceListener {
    final Collection entries;
    final RevertDialogListener owner;

    RevertCancelCallback(RevertDialogListener owner, Collection entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @Override
    protected void onPrimary() {
        this.owner.revertEntries(this.entries, Depth.EMPTY);
    }
}
