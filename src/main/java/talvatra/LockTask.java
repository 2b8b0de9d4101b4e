/*
 * Handles confirmation of LockDialog: it reads the chosen comment and options and runs a
 * LockOperation on the files of the selection captured when the dialog was opened.
 */
package talvatra;

class LockTask extends PrimaryChoiceListener
{
    final LockDialog dialog;
    final ListSelection selection;
    final LockAction action;

    LockTask(LockAction lockAction, LockDialog lockDialog, ListSelection listSelection)
    {
        super();
        action = lockAction;
        dialog = lockDialog;
        selection = listSelection;
    }

    @Override
    protected void onPrimary()
    {
         String message = dialog.getLockComment();
         boolean stealLocks = dialog.isStealLocks();
         boolean updateToHead = dialog.isUpdateToHead();

         // The action's working copy serves as the StatusResolver that the failure collector uses
         // to map event files to entries.
         LockOperation command = new LockOperation(ModelUtils.getFiles(selection.getItems()), message, stealLocks, updateToHead, action.context, action.context.getWorkingCopy());
        CommandExecution.execute(action.context, command, ViewSpec.create("Lock"));
    }
}
