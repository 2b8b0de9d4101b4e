/*
 * Dialog that either changes the master password after checking the current one, or sets a new
 * one, which its hint warns loses all stored passwords. Two radio options drive updateFieldStates.
 * validate checks each new-password edit against the store and the retyped copy, and cancel2
 * verifies the current password before recording both values for the getters.
 * MasterPasswordChangeAction treats a null current password as a reset.
 */
package talvatra;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.Panels;
import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.SwtThreads;

final class ChangeMasterPasswordDialog extends ExtendedDialog implements ChangeListener2, DialogListener2 {
  @NotNull
  private final ShakeAnimator helper = new ShakeAnimator(this);

  @NotNull
  private final PassPhraseStore store;

  private CheckBoxField2 changePasswordOption;
  private PasswordField currentPasswordField;

  private PasswordField newPasswordField;
  private PasswordField retypedPasswordField;

  private Control hintLabel;

  /**
   * Filled from store.isPasswordRequired on the first updateFieldStates call and kept for the
   * dialog's life; null means not yet asked, and a failed query counts as true.
   */
  @Nullable
  private Boolean storeWritable;

  /**
   * Set in cancel2; it is null when the set-new option was chosen, which
   * MasterPasswordChangeAction takes as a reset rather than a change.
   */
  @Nullable
  private String currentPasswordValue;
  @Nullable
  private String newPasswordValue;

  public ChangeMasterPasswordDialog(PassPhraseStore store, @NotNull DialogHost host) {
    super(
      268437616,
      "Change or reset the master password",
      getDescription(store),
      host
    );

    this.store = store;

    setTitle(Messages.getMasterPasswordTitle());
  }

  /**
   * Acts on the new and retyped fields only. The store's initPassword vets the new password first,
   * so a rejected password is reported before any mismatch. Example: new "abc12" with retyped
   * "abc" fails silently, while retyped "abd12" shows the mismatch message.
   */
  public void validate(@NotNull AbstractEditor editor) throws DialogException {
    if (editor == newPasswordField || editor == retypedPasswordField) {
      String newPassword = newPasswordField.getText();

      try {
        store.initPassword(newPassword);
      } catch (Exception e) {
        throw new DialogException("Password could not be verified. Details: " + e.getMessage());
      }

      String retypedPassword = retypedPasswordField.getText();

      if (!CompareUtils.equal(newPassword, retypedPassword)) {
        // a shorter retyped password may still be incomplete, so no message yet
        if (retypedPassword.length() < newPassword.length()) {
          throw new DialogException();
        }

        throw new DialogException("The entered new passwords do not match.");
      }
    }
  }

  public void onChanged(@NotNull AbstractEditor editor) {
    updateFieldStates();
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    Composite panel = Panels.createPanel(parent);

    RadioGroup buttonGroup = new RadioGroup();

    changePasswordOption = new CheckBoxField2("Change master password", buttonGroup, panel);
    changePasswordOption.init();

    CheckBoxField2 setNewPasswordOption = new CheckBoxField2("Set new master password", buttonGroup, panel);

    currentPasswordField = new PasswordField("Current Master Password", panel);

    hintLabel = Labels.createLabel(
      "When setting a new master password, all stored passwords and passphrases will be lost and need to be re-entered when required!",
      SwtThreads.getResources().getFont(),
      400,
      panel
    );
    hintLabel.setEnabled(false);

    Control newPasswordPanel = createNewPasswordFields(panel);

    changePasswordOption.addListener(this);
    setNewPasswordOption.addListener(this);

    BindingRegistry formContext = getFormContext();
    registerListeners(formContext);

    // Reads the change option and enables the current field and the hint label, so all of them
    // must already be created here.
    updateFieldStates();

    BindingContext bindingContext = BindingContext.create();

    changePasswordOption.setDocument(bindingContext);
    setNewPasswordOption.setDocument(bindingContext);
    currentPasswordField.setDocument(bindingContext);
    newPasswordField.setDocument(bindingContext);
    retypedPasswordField.setDocument(bindingContext);

    bindingContext.bind();

    // Four columns and nine row tracks. Every fixed, gap or padding call adds a track, so content
    // sits on rows 0, 2, 4, 6 and 8, and the odd rows only space them apart.
    GridBuilder builder = new GridBuilder(panel);

    builder.addDefaultColumnFlexible();
    builder.addColumnFixed();
    builder.addDefaultColumnPadding();
    builder.addColumnResizable();

    builder.addRowFixed();
    builder.addDefaultRowGap();
    builder.addRowFixed();
    builder.addDefaultRowPadding();

    builder.addRowFixed();
    builder.addDefaultRowGap();
    builder.addRowFixed();
    builder.addDefaultRowPadding();

    builder.addRowFixed();

    builder.placeControl(changePasswordOption.getControl(), 0, 0, 1, 4, true, true, true, false);
    builder.placePanel(currentPasswordField, 2, 1);

    builder.placeControl(setNewPasswordOption.getControl(), 4, 0, 1, 4, true, true, true, false);
    builder.placeControl(hintLabel, 6, 1, 1, 3);
    builder.placeControl(newPasswordPanel, 8, 0, 1, 4);

    return panel;
  }

  /**
   * Falls back to the new-password field when the current one is disabled, that is when resetting
   * or when the store needs no password.
   */
  @Override
  protected void setInitialFocus() {
    if (currentPasswordField.isEnabled()) {
      currentPasswordField.focus();
    } else {
      newPasswordField.focus();
    }
  }

  /**
   * Captures both values before the check, so the getters reflect this attempt. A wrong current
   * password clears that field, refocuses it and starts the shake animation, returning before
   * super.cancel2.
   */
  @Override
  protected void cancel2() {
    currentPasswordValue = changePasswordOption.isSelected() ? currentPasswordField.getText() : null;
    newPasswordValue = newPasswordField.getText();

    if (!isCurrentPasswordValid()) {
      currentPasswordField.setText((String) null);
      currentPasswordField.focus();
      helper.start();
      return;
    }

    super.cancel2();
  }

  public String getCurrentPassword() {
    return currentPasswordValue;
  }

  public String getNewPassword() {
    return newPasswordValue;
  }

  private Control createNewPasswordFields(Composite parent) {
    Composite panel = Panels.createPanel(parent);

    newPasswordField = new PasswordField("New Master Password", panel);
    retypedPasswordField = new PasswordField("Retype New Master Password", panel);

    GridBuilder builder = new GridBuilder(panel);

    builder.addColumnFixed();
    builder.addDefaultColumnPadding();
    builder.addColumnResizable();

    builder.addRowFixed();
    builder.addDefaultRowGap();
    builder.addRowFixed();

    builder.placePanel(newPasswordField, 0, 0);
    builder.placePanel(retypedPasswordField, 2, 0);

    return panel;
  }

  /**
   * A disabled current field leaves nothing to verify, so resets and stores that need no password
   * pass. Any exception from verifyPassword counts as a wrong password.
   */
  private boolean isCurrentPasswordValid() {
    if (!currentPasswordField.isEnabled()) {
      return true;
    }

    String currentPassword = currentPasswordField.getText();

    try {
      return store.verifyPassword(currentPassword);
    } catch (Exception e) {
      return false;
    }
  }

  private void registerListeners(BindingRegistry registry) {
    registry.register(changePasswordOption, this);
    registry.register(newPasswordField, this);
    registry.register(retypedPasswordField, this);
  }

  private void updateFieldStates() {
    if (storeWritable == null) {
      try {
        storeWritable = store.isPasswordRequired();
      } catch (IOException e) {
        storeWritable = Boolean.TRUE;
      } catch (GeneralSecurityException e) {
        storeWritable = Boolean.TRUE;
      }
    }

    boolean changing = changePasswordOption.isSelected();

    // The field is enabled only when changing on a store that requires a password. The hint about
    // losing stored passwords is active only for the set-new option.
    currentPasswordField.setEnabled(changing && storeWritable);

    hintLabel.setEnabled(!changing);
  }

  private static String getDescription(PassPhraseStore store) {
    String base = "To change the master password, enter the current one.";

    String extra = supportsEmptyPassword(store)
                   ? "To go without a master password, leave the new field blank."
                   : "Then enter the new master password two times.";

    return base + " " + extra;
  }

  /**
   * Any exception from initPassword("") counts as the store rejecting an empty password; success
   * selects the leave-blank instruction for the header.
   */
  private static boolean supportsEmptyPassword(PassPhraseStore store) {
    try {
      store.initPassword("");
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
