/*
 * On the dialog's primary choice, this submits an UpdateCheckTask2 built around this listener to
 * the owner's taskRunner.
 */
package talvatra;

class ScheduledAction extends PrimaryChoiceListener {
  final ProxyAuthProvider task;
  final DialogHost context;
  final UpdateChecker owner;

  ScheduledAction(UpdateChecker owner, ProxyAuthProvider task, DialogHost context) {
    this.owner = owner;
    this.task = task;
    this.context = context;
  }

  @Override
  protected void onPrimary() {
    this.owner.taskRunner.execute(new UpdateCheckTask2(this));
  }
}
