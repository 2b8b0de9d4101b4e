package talvatra;

class ImportTask extends PrimaryChoiceListener {

  final ImportAction action;
  final ImportDialog task;

  ImportTask(ImportAction action, ImportDialog task) {
    this.action = action;
    this.task = task;
  }

  @Override
  protected void onPrimary() {
    // Confirmation hands the import to the dialog along with the project view.
    this.task.performImport(this.action.selection);
  }
}
