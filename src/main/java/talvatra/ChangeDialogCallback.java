/*
 * Links the change dialog to its action: when the primary choice is made, it hands the dialog's
 * captured current and new passwords to changeMasterPassword.
 */
package talvatra;

class ChangeDialogCallback extends PrimaryChoiceListener {
  final ChangeMasterPasswordDialog dialog;
  final MasterPasswordChangeAction owner;

  ChangeDialogCallback(MasterPasswordChangeAction action, ChangeMasterPasswordDialog changeDialog) {
    super();
    owner = action;
    dialog = changeDialog;
  }

  @Override
  protected void onPrimary() {
    owner.changeMasterPassword(dialog.getCurrentPassword(), dialog.getNewPassword());
  }
}
