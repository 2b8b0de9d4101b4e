/*
 * Dialog for choosing a master password or going without one. Two radio options toggle the
 * password fields and the two hint labels through updateFieldStates. validate checks the new and
 * retyped fields as they are edited. cancel2 records the chosen password, or an empty string for
 * no master password, and getPassword returns it.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.Panels;
import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.SwtThreads;

final class SetMasterPasswordDialog extends ExtendedDialog implements ChangeListener2, DialogListener2 {
  /**
   * Optional extra text, shown in a full-width row added below the standard layout.
   */
  @Nullable
  private final String hint;

  private final File passwordFile;

  private PasswordField newPasswordField;
  private PasswordField retypedPasswordField;

  private CheckBoxField2 useMasterPasswordOption;
  private CheckBoxField2 noMasterPasswordOption;

  private String password;

  private Control fileHintLabel;

  private Control caseHintLabel;

  /**
   * passwordFile is used only to build the no-master-password hint text.
   */
  public SetMasterPasswordDialog(String hint, File passwordFile, @NotNull DialogHost host) {
    super(
      67696,
      Messages.getSetMasterPasswordMessage(),
      Messages.getSetMasterPasswordDescription(),
      host
    );

    this.hint = hint;

    this.passwordFile = passwordFile;

    setTitle(Messages.getSetMasterPasswordTitle());
  }

  public void validate(@NotNull AbstractEditor editor) throws DialogException {
    // Each field is checked only when it is the edited one. Example: new "Secret9" with retyped
    // "Secr" fails silently as still being typed, while retyped "Secret8" reports a mismatch.
    if (editor == newPasswordField) {
      if (newPasswordField.getTextOrNull() == null) {
        throw new DialogException("Please enter a master password. To not use a master password, select the option '" +
                                  Messages.getNoMasterPasswordOption() +
                                  "'.");
      }
    } else if (editor == retypedPasswordField) {
      String retypedPassword = retypedPasswordField.getTextOrNull();

      if (retypedPassword == null) {
        throw new DialogException("Please retype the master password to catch typos.");
      }

      String newPassword = newPasswordField.getText();

      // a shorter retyped password may still be incomplete, so no message yet
      if (retypedPassword.length() < newPassword.length()) {
        throw new DialogException();
      }

      if (!CompareUtils.equal(newPassword, retypedPassword)) {
        throw new DialogException("The entered passwords do not match.");
      }
    }
  }

  public void onChanged(@NotNull AbstractEditor editor) {
    updateFieldStates();

    // After any option change, focus moves to the new-password field when the use option is
    // selected, so typing can start at once.
    if (useMasterPasswordOption.isSelected()) {
      newPasswordField.focus();
    }
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    Composite panel = Panels.createPanel(parent);

    RadioGroup buttonGroup = new RadioGroup();

    useMasterPasswordOption = new CheckBoxField2(Messages.getUseMasterPasswordOption(), buttonGroup, panel);
    noMasterPasswordOption = new CheckBoxField2(Messages.getNoMasterPasswordOption(), buttonGroup, panel);

    newPasswordField = new PasswordField(Messages.getMasterPasswordLabel(), panel);
    retypedPasswordField = new PasswordField(Messages.getRetypeMasterPasswordLabel(), panel);

    caseHintLabel = Labels.createLabel(
      "This master password is case-sensitive and should contain lowercase and uppercase characters, digits and other characters. Longer passwords are in general more secure than shorter ones.",
      SwtThreads.getResources().getFont(),
      300,
      panel
    );
    fileHintLabel = Labels.createLabel(
      Messages.getNoMasterPasswordHint(passwordFile),
      SwtThreads.getResources().getFont(),
      400,
      panel
    );

    useMasterPasswordOption.init();

    useMasterPasswordOption.addListener(this);
    noMasterPasswordOption.addListener(this);

    BindingRegistry formContext = getFormContext();
    registerListeners(formContext);

    // Needs both fields and both labels created, since it enables each of them by the use option's
    // state.
    updateFieldStates();

    BindingContext bindingContext = BindingContext.create();

    useMasterPasswordOption.setDocument(bindingContext);
    noMasterPasswordOption.setDocument(bindingContext);

    newPasswordField.setDocument(bindingContext);
    retypedPasswordField.setDocument(bindingContext);

    bindingContext.bind();

    // Four columns and eleven row tracks. Every gap or padding call adds a track, so content sits
    // on the even rows 0 to 10, and the optional hint's padding and row make it row 12.
    GridBuilder builder = new GridBuilder(panel);

    builder.addDefaultColumnFlexible();
    builder.addColumnFixed();
    builder.addDefaultColumnPadding();
    builder.addColumnResizable();

    builder.addRowFixed();
    builder.addDefaultRowGap();
    builder.addRowFixed();
    builder.addDefaultRowGap();

    builder.addRowFixed();
    builder.addDefaultRowGap();
    builder.addRowFixed();
    builder.addDefaultRowPadding();

    builder.addRowFixed();
    builder.addDefaultRowGap();
    builder.addRowFixed();

    builder.placeControl(useMasterPasswordOption.getControl(), 0, 0, 1, 4, true, true, true, false);
    builder.placePanel(newPasswordField, 2, 1);
    builder.placePanel(retypedPasswordField, 4, 1);

    // The case hint takes row 6 at column 3, the resizable column.
    builder.placeControl(caseHintLabel, 6, 3);

    builder.placeControl(noMasterPasswordOption.getControl(), 8, 0, 1, 4, true, true, true, false);
    builder.placeControl(fileHintLabel, 10, 1, 1, 3);

    if (hint != null) {
      builder.addDefaultRowPadding();

      // addRowFixed returns the new row's index, and the hint label is placed on that row.
      int rowIndex = builder.addRowFixed();

      Control hintLabelField = Labels.createLabel(hint, SwtThreads.getResources().getFont(), 400, panel);

      builder.placeControl(hintLabelField, rowIndex, 0, 1, 4);
    }

    return panel;
  }

  @Override
  protected void setInitialFocus() {
    newPasswordField.focus();
  }

  @Override
  protected void cancel2() {
    // Choosing no master password records an empty string, so any text typed in the field is
    // dropped in that case.
    password = useMasterPasswordOption.isSelected() ? newPasswordField.getText() : "";

    super.cancel2();
  }

  @NotNull
  public String getPassword() {
    return password;
  }

  private void registerListeners(BindingRegistry registry) {
    // These three editors route their validation to this dialog; the use option is not registered.
    registry.register(noMasterPasswordOption, this);
    registry.register(newPasswordField, this);
    registry.register(retypedPasswordField, this);
  }

  private void updateFieldStates() {
    // Both fields and the case hint follow the use option, and the file hint takes the opposite
    // state, so exactly one hint is active.
    boolean useMasterPassword = useMasterPasswordOption.isSelected();

    if (useMasterPassword) {
      newPasswordField.setEnabled(true);
      retypedPasswordField.setEnabled(true);
    } else {
      retypedPasswordField.setEnabled(false);
      newPasswordField.setEnabled(false);
    }

    caseHintLabel.setEnabled(useMasterPassword);
    fileHintLabel.setEnabled(!useMasterPassword);
  }
}
