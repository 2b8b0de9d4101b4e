/*
 * Confirm handler of the entry picker. It hands the entries picked in the dialog to a MoveApplier
 * and runs that through the handler's view context under the "Detect Moves" view name.
 */
package talvatra;

import java.util.Set;

class MovePrimaryChoiceListener extends PrimaryChoiceListener {
    final EntryPickerDialog dialog;
    final MoveDialogRunnable runnable;

    MovePrimaryChoiceListener(MoveDialogRunnable moveDialogRunnable, EntryPickerDialog selectionDialog) {
        this.runnable = moveDialogRunnable;
        dialog = selectionDialog;
    }

    @Override
    protected void onPrimary() {
        Set set = dialog.getPickedEntries();
        CommandExecution.execute(this.runnable.handler.progressSink, new MoveApplier(set), ViewSpec.create("Detect Moves"));
    }
}
