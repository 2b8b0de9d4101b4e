/*
 * On the dialog's primary choice, schedules removal of the files behind the list selection with
 * the dialog's delete and force options, under the Remove label.
 */
package talvatra;

class RemoveHandleTask extends PrimaryChoiceListener {
  final RemoveOptionsDialog dialog;
  final ListSelection handle;
  final RemoveActionProvider owner;

  /**
   * The parameter named file is the dialog, stored in the field dialog.
   */
  RemoveHandleTask(RemoveActionProvider owner, RemoveOptionsDialog file, ListSelection handle) {
    this.owner = owner;
    this.dialog = file;
    this.handle = handle;
  }

  @Override
  protected void onPrimary() {
    boolean deleteFiles = dialog.isDeleteFilesSelected();
    boolean force = dialog.isSecondOptionSelected();
    CommandExecution.execute(owner.context,
      new ScheduleRemovalOperation(ModelUtils.getFiles(handle.getItems()), deleteFiles, force),
      RemoveActionProvider.createRemoveLabel());
  }
}
