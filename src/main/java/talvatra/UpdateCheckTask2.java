/*
 * Runs an update check. It first schedules the next check from the latest build URL, then asks the
 * upgrader to check. A check that starts an update shows "Update started"; "No newer build found"
 * is shown only when the check returned false and the recorder flagged nothing.
 */
package talvatra;

class UpdateCheckTask2 implements Runnable {
    final ScheduledAction task;

    UpdateCheckTask2(ScheduledAction task) {
        this.task = task;
    }

    public void run() {
        this.task.owner.upgrader.scheduleNextCheck(new UrlSpan(this.task.owner.latestBuildUrl, 0, 0));
        // One-element array so the ChangeRecorder can set the flag from its callbacks.
        boolean[] haveUpdate = new boolean[]{false};
        if (this.task.owner.upgrader.checkForUpdate(true, this.task.task, new ChangeRecorder(this, haveUpdate), this.task.context)) {
            DialogHelper.showError(AppInfo.getName(), "Update started.", AppInfo.getProductName() + " will show a notification once the update has been finished.", false, this.task.context);
        } else if (!haveUpdate[0]) {
            DialogHelper.showError(AppInfo.getName(), "No newer build found.", "You are already using the latest build.", false, this.task.context);
        }

    }
}
