package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks the user for the master password of a password store: a new one when the store has none
 * yet, the current one to unlock it. The sink gets the entered password and is then finished; a
 * cancelled dialog only finishes it.
 */
final class PasswordStoreProvider implements PasswordListener {
  private static final Logger3 LOG = LoggerFactory3.getLogger("sc.passwordManager");

  @Nullable
  private final String hint;
  private final DialogHost host;

  PasswordStoreProvider(@Nullable String hint, DialogHost host) {
    this.hint = hint;
    this.host = host;
  }

  /**
   * The sink is finished exactly once, whichever button closes the dialog. A password is handed
   * over only on the primary choice, and always before finish.
   */
  public void onPasswordSet(@NotNull final PassPhraseStore source, @NotNull final FinishableSink finishableSink) {
    final SetMasterPasswordDialog dialog = new SetMasterPasswordDialog(hint, source.getFile(), host);
    dialog.open(new PrimaryChoiceListener() {
      protected void onPrimary() {
        finishableSink.accept(dialog.getPassword());
        finishableSink.finish();
      }

      protected void onSecondary() {
        finishableSink.finish();
      }
    });
  }

  public void onPasswordReset(@NotNull final PassPhraseStore source, @NotNull final FinishableSink finishableSink) {
    final EnterMasterPasswordDialog dialog = new EnterMasterPasswordDialog(host) {
      protected boolean isPasswordCorrect(String password) {
        try {
          // An I/O failure while checking counts as a wrong password, so the dialog keeps asking
          // instead of failing.
          return source.verifyPassword(password);
        } catch (IOException e) {
          LOG.error("could not verify the master password", e);
          return false;
        }
      }
    };
    dialog.open(new PrimaryChoiceListener() {
      protected void onPrimary() {
        finishableSink.accept(dialog.getEnteredPassword());
        finishableSink.finish();
      }

      protected void onSecondary() {
        finishableSink.finish();
      }
    });
  }

  /**
   * The old password is never logged. Only whether the store still has a password is recorded.
   */
  public void onPasswordChanged(@Nullable String newPassword, String oldPassword, String source) {
    // A null or empty new password means the store no longer has a password.
    LOG.info("Master password of " + source + (newPassword == null || newPassword.length() == 0 ? " removed." : " changed."));
  }
}
