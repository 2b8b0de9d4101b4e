package talvatra;

/**
 * Runs after the watched-URLs dialog is confirmed with the primary choice.
 */
class TransactionWatchFinishedHandler extends PrimaryChoiceListener {
    final ProjectDialog dialog;
    final TransactionWatchTask task;

    TransactionWatchFinishedHandler(TransactionWatchTask task, ProjectDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    protected void onPrimary() {
        // The dialog is released before the full refresh starts.
        dialog.release();
        task.owner.run(RefreshScope.ALL, true);
    }
}
