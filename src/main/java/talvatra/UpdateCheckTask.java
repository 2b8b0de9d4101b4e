/*
 * Primary-choice handler for an update dialog. If the dialog's check box is ticked, it sets the
 * updater's mode to DOWNLOAD, and it then submits a FetchUpdateJob to the updater's task runner.
 */
package talvatra;

class UpdateCheckTask extends PrimaryChoiceListener {
  final ButtonsDialog checker;
  final NodeChange config;
  final UpdateCheckHandler owner;

  UpdateCheckTask(UpdateCheckHandler owner, ButtonsDialog checker, NodeChange config) {
    this.owner = owner;
    this.checker = checker;
    this.config = config;
  }

  @Override
  protected void onPrimary() {
    if (checker.isChecked()) {
      owner.updater.settings.setMode(UpdateCheckMode.DOWNLOAD);
    }
    owner.updater.taskRunner.execute(new FetchUpdateJob(this));
  }
}
