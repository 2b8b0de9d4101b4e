/*
 * On the primary choice, runs the wizard's execute with the import action's project view.
 */
package talvatra;

class ImportTask extends PrimaryChoiceListener {

  final ImportAction action;
  final ProjectWizard task;

  ImportTask(ImportAction action, ProjectWizard task) {
    this.action = action;
    this.task = task;
  }

  @Override
  protected void onPrimary() {
    this.task.execute(this.action.selection);
  }
}
