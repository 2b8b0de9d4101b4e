/*
 * Manages the user name, password and save-password controls of a login dialog, optionally behind
 * an option field that chooses between anonymous access and user name with password. createPanel
 * or createCompactPanel must run first, because they create the controls that the other methods
 * dereference. The compact panel builds no option field, and a null option field counts as
 * checked. The enabled flag and that checked state together decide whether a user name and
 * password are returned, or null.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.SwtFactory;

public final class UserNameField implements DialogListener2 {

    private final String label;

    private final DialogHost context;

    /**
     * Null until createPanel runs; stays null when only the compact panel is built.
     */
    private OptionField dialogPanel;

    private SingleLineTextField nameField;

    private PasswordField passwordField;

    private CheckBoxField optionBox;

    /**
     * Set only by restoreValue; null before that.
     */
    private String initialPassword;

    private boolean enabled;

    public UserNameField(String label, @NotNull DialogHost context)
    {

        this.enabled = true;
        this.label = label;
        this.context = context;
    }

    public void validate(@NotNull AbstractEditor source) throws DialogException
    {
// Only the name field is validated. An empty name fails only when getUserName returns a string, so
// a null result, when disabled or anonymous, passes.
if (source == this.nameField)
        {
        String value = getUserName();
            if (value != null)
            {
                if (value.length() == 0)
                    throw new DialogException("Please enter the user name.");
            }
        }
    }

    public @Nullable String getUserName()
    {
        if (this.enabled)
        {
            // Example: enabled with the option unchecked returns null; enabled with no option
            // field returns the name field's value.
            if (this.dialogPanel == null || this.dialogPanel.isChecked())
            {
                return this.nameField.getValue();
            }
        }
        return null;
    }

    public String requireUserName() throws InvalidFieldException
    {

        String userName = getUserName();
        // Null passes through unchanged; only the empty string is rejected, and the error points
        // at the name field.
        if ("".equals(userName))
            throw new InvalidFieldException(this.nameField, "Please enter a valid user name.");
        return userName;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        // The option field is disabled only if it exists; otherwise only the flag changes, which
        // getUserName and resolve still honour.
        if (this.dialogPanel != null)
            this.dialogPanel.setEnabled(enabled);
    }

    public Control createPanel(TrackGroup group, boolean showNote, Composite composite)
    {

        Composite container = SwtFactory.createPanel(composite);
        this.dialogPanel = OptionField.create(this.label, LoginTexts.getAnonymousLabel(), LoginTexts.getUserNameAndPasswordLabel(), false, container);
        createControls(container);
        // Links the name, password and save-password controls to the option field.
        LayoutHelper.attach(this.dialogPanel, Boolean.TRUE, LayoutHelper.controlOf(this.nameField), LayoutHelper.controlOf(this.passwordField), LayoutHelper.controlOf(this.optionBox));

        // Rows 0, 2, 4 and 6 hold the option field, name, password and check box, with gaps
        // between them. With showNote a flexible column comes first, so the fields sit in column 1
        // instead of 0 and the check box in column 3 instead of 2, which is the resizable column
        // in both layouts.
        if (showNote)
        {
            GridBuilder builder = new GridBuilder(container);
            builder.addDefaultColumnFlexible();
            builder.addColumnFixed(0, group);
            builder.addDefaultColumnPadding();
            builder.addColumnResizable();
            builder.addRowFixed();
            builder.addDefaultRowGap();
            builder.addRowFixed();
            builder.addDefaultRowGap();
            builder.addRowFixed();
            builder.addDefaultRowGap();
            builder.addRowFixed();
            builder.placeControl(this.dialogPanel, 0, 1);
            builder.placeControl(this.nameField, 2, 1);
            builder.placeControl(this.passwordField, 4, 1);
            builder.placeControl(this.optionBox.getControl(), 6, 3, true, true, true, false);
            return container;
        }
        else
        {
            GridBuilder builder = new GridBuilder(container);
            builder.addColumnFixed(0, group);
            builder.addDefaultColumnPadding();
            builder.addColumnResizable();
            builder.addRowFixed();
            builder.addDefaultRowGap();
            builder.addRowFixed();
            builder.addDefaultRowGap();
            builder.addRowFixed();
            builder.addDefaultRowGap();
            builder.addRowFixed();
            builder.placeControl(this.dialogPanel, 0, 0);
            builder.placeControl(this.nameField, 2, 0);
            builder.placeControl(this.passwordField, 4, 0);
            builder.placeControl(this.optionBox.getControl(), 6, 2, true, true, true, false);
            return container;
        }
    }

    public Control createCompactPanel(TrackGroup group, Composite composite)
    {

        Composite container = SwtFactory.createPanel(composite);
        // Same fields without the option field: rows 0, 2 and 4, with the check box in the
        // resizable column 2; dialogPanel is left as it was.
        createControls(container);
        GridBuilder builder = new GridBuilder(container);
        builder.addColumnFixed(0, group);
        builder.addDefaultColumnPadding();
        builder.addColumnResizable();
        builder.addRowFixed();
        builder.addDefaultRowGap();
        builder.addRowFixed();
        builder.addDefaultRowGap();
        builder.addRowFixed();
        builder.placeControl(this.nameField, 0, 0);
        builder.placeControl(this.passwordField, 2, 0);
        builder.placeControl(this.optionBox.getControl(), 4, 2, true, true, true, false);
        return container;
    }

    private void createControls(Composite panel)
    {
        this.nameField = SingleLineTextField.createSingleLine(LoginTexts.getUserNameLabel(), panel);
        this.passwordField = new PasswordField(LoginTexts.getPasswordLabel(), panel);
        this.optionBox = new CheckBoxField(SshLabels.getSavePasswordLabel(), panel);
        // Width 12 is for display only.
        this.nameField.setVisibleWidth(12);
    }

    public void applyStyle(BindingContext builderState)
    {
        // The option field exists only after createPanel, hence the null check; both panel methods
        // create the other three controls.
        if (this.dialogPanel != null)
            this.dialogPanel.applyStyle(builderState);
        this.nameField.applyStyle(builderState);
        this.passwordField.applyStyle(builderState);
        this.optionBox.applyStyle(builderState);
    }

    public void registerWith(BindingRegistry registry)
    {
        registry.bind(this.nameField, this);
        if (this.dialogPanel != null)
            registry.bind(this.dialogPanel, this);
    }

    /**
     * If a user name applies, the password text is copied into the target. With save-password
     * unchecked, success is reported at once; otherwise target.load with the host store takes over
     * completion. In every other case the target's text is cleared and success is reported.
     */
    public void resolve(PasswordHolder target, OutcomeCallback onComplete)
    {
        DefaultHostStore store = new DefaultHostStore(context);
        if (this.enabled)
        {
            if (this.dialogPanel == null || this.dialogPanel.isChecked())
            {
                target.setText(ValueUtils.textOf(this.passwordField));
                if (!this.optionBox.isChecked())
                {
                    onComplete.onSuccess();
                    return;
                }
                target.load(store, onComplete);
                return;
            }
        }
        target.setText((String) null);
        onComplete.onSuccess();
    }

    public void setValue(@Nullable String userName, @Nullable PasswordHolder authData)
    {
        // Dereferences dialogPanel, so this needs createPanel first. A null name selects anonymous
        // and clears every field, while a name with null authData leaves the password and check
        // box as they were.
        if (userName != null)
        {
            this.dialogPanel.setChecked(true);
            this.nameField.setText(userName);
            if (authData != null)
            {
                ValueUtils.applyValue(this.passwordField, authData);
                this.optionBox.setChecked(authData.isStored());
            }
        }
        else
        {
            this.dialogPanel.setChecked(false);
            this.nameField.setText((String) null);
            this.passwordField.setText((String) null);
            this.optionBox.setChecked(false);
        }
    }

    public void restoreValue(@Nullable String name, @NotNull PasswordHolder holder)
    {

        // Unlike setValue, this leaves the option field alone, so it also works after
        // createCompactPanel.
        this.nameField.setText(name);
        ValueUtils.applyValue(this.passwordField, holder);
        // Kept as the password the dialog started with.
        this.initialPassword = this.passwordField.getText();
        this.optionBox.setChecked(holder.isStored());
    }

    public void focus()
    {
        // Focus goes to the name field when getTextOrNull gives null, otherwise to the password
        // field.
        if (this.nameField.getTextOrNull() == null)
            this.nameField.focus();
        else
            this.passwordField.focus();
    }

    public @Nullable String getInitialPassword()
    {
        return this.initialPassword;
    }

}
