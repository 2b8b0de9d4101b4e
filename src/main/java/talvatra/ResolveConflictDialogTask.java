/*
 * Blocking task that builds the directory conflict dialog, from which ResolveAction reads both a
 * depth and a choice.
 */
package talvatra;

class ResolveConflictDialogTask extends BlockingResultTask {
    final CommandSession context;
    final ResolveAction action;

    ResolveConflictDialogTask(ResolveAction action, CommandSession context) {
        this.action = action;
        this.context = context;
    }

    @Override
    protected ConflictResolveDialog createHandle() {
        // The dialog gets the session's mode source and host, and its first argument is true.
        ConflictResolveDialog dialog = new ConflictResolveDialog(true, this.context.getModeSource(), this.context.getHost());
        if(dialog == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return dialog;
        }
    }
}
