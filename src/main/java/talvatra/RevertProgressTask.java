/*
 * Blocking task that builds the yes/cancel revert confirmation for RevertAction. The message
 * counts the selection's paths, and the dialog is kept open.
 */
package talvatra;

class RevertProgressTask extends BlockingResultTask {
    final StatusCache selection;
    final DialogHost context;
    final RevertAction action;

    RevertProgressTask(RevertAction action, StatusCache selection, DialogHost context) {
        this.action = action;
        this.selection = selection;
        this.context = context;
    }

    @Override
    protected ShellDialog createHandle() {
        // With two selected paths, for example, the message ends "...of 2 entries?". The keep hint
        // names the cancel button.
        ButtonsDialog dialog = new ButtonsDialog(RevertMessages.getRevertLabel(), RevertMessages.buildConfirmMessage(this.selection.getPaths().size()), RevertMessages.getKeepHint(), RevertMessages.getButtonLabel(), true, null, this.context);
        dialog.keepOpen();
        if(dialog == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return dialog;
        }
    }
}
