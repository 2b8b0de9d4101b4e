/*
 * On the dialog's primary choice, schedules removal of the selected items' files with the dialog's
 * delete and force options, under the Remove label.
 */
package talvatra;

class RemoveFilesTask extends PrimaryChoiceListener {
  final RemoveOptionsDialog dialog;
  final ItemSelection file;
  final RemoveActionProvider owner;

  /**
   * The parameter named file is the dialog; item is the selection.
   */
  RemoveFilesTask(RemoveActionProvider owner, RemoveOptionsDialog file, ItemSelection item) {
    this.owner = owner;
    this.dialog = file;
    this.file = item;
  }

  @Override
  protected void onPrimary() {
    boolean deleteFiles = dialog.isDeleteFilesSelected();
    boolean force = dialog.isSecondOptionSelected();
    CommandExecution.execute(owner.context,
      new ScheduleRemovalOperation(ModelUtils.getFiles(file.getItems()), deleteFiles, force),
      RemoveActionProvider.createRemoveLabel());
  }
}
