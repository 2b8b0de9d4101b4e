/*
 * Finishes a CreateDirectoryDialog once the user confirms the warning about creating trunk,
 * branches and tags there.
 */
package talvatra;

class CreateDirectoryConfirmCallback extends PrimaryChoiceListener {
  final CreateDirectoryDialog dialog;

  CreateDirectoryConfirmCallback(CreateDirectoryDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  protected void onPrimary() {
    dialog.closeConfirmed();
  }
}
