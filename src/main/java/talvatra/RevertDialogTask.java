/*
 * Blocking task that shows the shared two-choice revert dialog on the given host. RevertAction
 * reads its result code to pick the depth.
 */
package talvatra;

class RevertDialogTask extends BlockingResultTask {
    final DialogHost context;
    final RevertAction action;

    RevertDialogTask(RevertAction action, DialogHost context) {
        this.action = action;
        this.context = context;
    }

    @Override
    protected ShellDialog createHandle() {
        // The dialog comes from RevertDialogListener.createRevertDialog, which has already called
        // keepOpen on it.
        ShellDialog dialog = RevertDialogListener.createRevertDialog(this.context);
        if(dialog == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return dialog;
        }
    }
}
