/*
 * Confirm handler of the URL-to-URL copy dialog: the primary button asks the dialog for an
 * operation with a new "Copy URL-URL" progress entry and submits it to the action's task manager.
 */
package talvatra;

class CopyUrlUrlTask extends PrimaryChoiceListener {
    final CopyUrlUrlDialog dialog;
    final DialogHost shell;
    final CopyUrlUrlAction owner;

    CopyUrlUrlTask(CopyUrlUrlAction owner, CopyUrlUrlDialog dialog, DialogHost shell) {
        this.owner = owner;
        this.dialog = dialog;
        this.shell = shell;
    }

    @Override
    protected void onPrimary() {
        CopyUrlUrlOperation operation = dialog.createOperation(owner.actionContext.getRepositoryProvider(), owner.actionContext.createProgress(ViewSpec.create("Copy URL-URL")), shell);
        owner.actionContext.getTaskManager().submit(operation);
    }
}
