/*
 * Runs after detection with its result. An empty set shows a warning. Otherwise an entry picker
 * lists the alternatives, and its primary choice is handled by a MovePrimaryChoiceListener. Every
 * dialog dependency is read from the handler's fields.
 */
package talvatra;

import java.util.Set;

class MoveDialogRunnable implements Runnable {
    final Set moves;
    final MoveResultHandler handler;

    MoveDialogRunnable(MoveResultHandler handler, Set moves) {
        this.handler = handler;
        this.moves = moves;
    }

    public void run() {
        DialogHost host = handler.progressSink.getWindow();
        if (moves.isEmpty()) {
            DialogHelper.showWarning(MoveStrings.getActionName(), MoveStrings.getNoMovesMessage(), MoveStrings.getNoCandidatesMessage(), false, host);
            return;
        }

        EntryPickerDialog picker = new EntryPickerDialog(moves, this.handler.root, this.handler.settings, this.handler.ioProvider, this.handler.pathResolver, this.handler.notifier, this.handler.cache, this.handler.workspace, host);
        picker.open(new MovePrimaryChoiceListener(this, picker));
    }
}
