/*
 * Blocking task that builds the file conflict-choice dialog on the session's host, for
 * ResolveAction to read its choice.
 */
package talvatra;

class ResolveChoiceDialogTask extends BlockingResultTask {
    final CommandSession context;
    final ResolveAction action;

    ResolveChoiceDialogTask(ResolveAction action, CommandSession context) {
        this.action = action;
        this.context = context;
    }

    @Override
    protected ConflictFileChoiceDialog createHandle() {
        // The dialog is created enabled, with four null arguments. createHandle must not return
        // null, so the check throws IllegalStateException instead.
        ConflictFileChoiceDialog dialog = new ConflictFileChoiceDialog(true, null, null, null, null, this.context.getHost());
        if(dialog == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return dialog;
        }
    }
}
