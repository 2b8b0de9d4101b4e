/*
 * Handles the primary choice of the transactions configuration page: it saves the edited settings
 * binding, then asks the task's owner view for a forced refresh.
 */
package talvatra;

class TransactionWatchFinishedHandler extends PrimaryChoiceListener {
    final SettingsBinding dialog;
    final TransactionWatchTask task;

    TransactionWatchFinishedHandler(TransactionWatchTask task, SettingsBinding dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    protected void onPrimary() {
        dialog.save();
        task.owner.refreshFor(RefreshType.FORCED, true);
    }
}
