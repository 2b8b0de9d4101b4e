/*
 * Listener for the two-choice revert dialog. OK reverts the paths non-recursively (Depth.EMPTY),
 * and No reverts them recursively (Depth.INFINITY), both through the owning RevertDialogListener.
 */
package talvatra;

import java.util.List;

class RevertConfirmCallback extends ConfirmChoiceListener {
    final List paths;
    final RevertDialogListener owner;

    RevertConfirmCallback(RevertDialogListener owner, List paths) {
        this.owner = owner;
        this.paths = paths;
    }

    @Override
    protected void onOk() {
        this.owner.revertEntries(this.paths, Depth.EMPTY);
    }

    @Override
    protected void onNo() {
        this.owner.revertEntries(this.paths, Depth.INFINITY);
    }
}
