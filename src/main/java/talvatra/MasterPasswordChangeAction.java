/*
 * Action that opens the change dialog for a store holding data and applies the result. A null old
 * password resets the store to the new one; otherwise the old password is changed to the new.
 * Failures are logged and shown, and the success notice depends on which passwords are blank.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MasterPasswordChangeAction extends Action {
  private static final Logger3 LOG = LoggerFactory3.getLogger("sc.passwordManager");

  @NotNull
  private final PassPhraseStore store;
  @NotNull
  private final DialogHost parentShell;

  public MasterPasswordChangeAction(@NotNull PassPhraseStore store, @NotNull DialogHost parentShell) {
    super();

    this.store = store;
    this.parentShell = parentShell;

    setName(Messages.getChangeMasterPasswordName());
    setDescription(Messages.getChangeMasterPasswordDescription());
  }

  @Override
  protected void execute() {
    // With no data there is no master password to change or reset, so only an error is shown.
    if (!store.hasData()) {
      DialogHelper.showError(Messages.getMasterPasswordTitle(), "Nothing to do.", "No password has been set yet.", false, parentShell);
      return;
    }

    final ChangeMasterPasswordDialog dialog = new ChangeMasterPasswordDialog(store, parentShell);
    dialog.open(new ChangeDialogCallback(this, dialog));
  }

  final void changeMasterPassword(@Nullable String oldPassword, @Nullable String newPassword) {
    try {
      if (oldPassword == null) {
        store.resetPassword(newPassword);
      } else {
        store.changePassword(oldPassword, newPassword);
      }
    } catch (Exception e) {
      // The message box adds details only when the exception carries a message.
      LOG.error("error changing the master password", e);

      String message = e.getMessage();

      DialogHelper.showMessage(
        Messages.getMasterPasswordTitle(),
        "An internal error occurred.",
        message != null ? "Details: " + message : null,
        false,
        parentShell
      );

      return;
    }

    // Trimmed blanks count as no password. Example: old "abc" with new "  " shows the reset
    // notice, while old null with new "" shows nothing.
    if (TextUtil.trimToNull(newPassword) != null) {
      DialogHelper.showError(
        Messages.getMasterPasswordTitle(),
        "The master password has been changed.",
        "Be sure to remember it, otherwise you won't be able to access your stored passwords anymore.",
        false,
        parentShell
      );
    } else if (TextUtil.trimToNull(oldPassword) != null) {
      DialogHelper.showError(
        Messages.getMasterPasswordTitle(),
        "The master password has been reset.",
        "Passwords will be stored in plain text now.",
        false,
        parentShell
      );
    }
  }
}
