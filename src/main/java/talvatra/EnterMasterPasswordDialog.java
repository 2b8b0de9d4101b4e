/*
 * Abstract prompt for the master password, with the correctness check left to subclasses through
 * isPasswordCorrect. validate blocks silently while the typed text is wrong. cancel2 records the
 * text, then either shakes the dialog and clears the field or lets the dialog finish.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Panels;

abstract class EnterMasterPasswordDialog extends ExtendedDialog implements DialogListener2 {
  @NotNull
  private final ShakeAnimator helper = new ShakeAnimator(this);

  private PasswordField passwordField;

  private String enteredPassword;

  public EnterMasterPasswordDialog(@NotNull DialogHost host) {
    super(
      67696,
      "Enter the master password",
      "A stored password or passphrase has been requested from the password store.",
      host
    );

    setTitle(Messages.getEnterMasterPasswordTitle());
  }

  public void validate(@NotNull AbstractEditor editor) throws DialogException {
    Diagnostics.check(editor == passwordField);

    if (!isPasswordCorrect(passwordField.getText())) {
      throw new DialogException();
    }
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    Composite panel = Panels.createPanel(parent);

    passwordField = new PasswordField("Master Password", panel);

    GridBuilder.layoutPanelWithSpacing(passwordField);

    return panel;
  }

  @Override
  protected void cancel2() {
    // The text is recorded before the check, so a wrong attempt is kept too; a failure clears the
    // field and shakes instead of calling super.cancel2.
    enteredPassword = passwordField.getText();

    if (!isPasswordCorrect(enteredPassword)) {
      passwordField.setText((String) null);
      passwordField.focus();
      helper.start();
      return;
    }

    super.cancel2();
  }

  /**
   * Returns the text recorded by the last cancel2 call, and is unset before any call.
   */
  @NotNull
  public String getEnteredPassword() {
    return enteredPassword;
  }

  protected abstract boolean isPasswordCorrect(String newPassword);
}
