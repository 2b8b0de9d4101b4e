/*
 * Settings page with three check boxes that map one to one onto the commit-times,
 * auto-props-from-config-file and keep-merge-input-files flags of WorkingCopySettings. The third
 * box is made by the OptionsHost passed in, not constructed directly. saveSettings writes that
 * box's value only while it is enabled, so a disabled box leaves the stored flag unchanged.
 * createControl must run first, since it assigns the fields that loadSettings and saveSettings
 * use.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ControlFactory;

final class CommitOptionsPanel implements WorkingCopySettingsPage {
    private final OptionsHost owner;
    private CheckBoxField userNameField;
    private CheckBoxField passwordField;
    private CheckBoxField messageField;

    public CommitOptionsPanel(OptionsHost owner) {
        this.owner = owner;
    }

    @Override
    public String getTitle() {
        return ProjectSettingsStrings.getWorkingCopyLabel();
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite top = ControlFactory.createContainer(parent);

        userNameField = new CheckBoxField(ProjectSettingsStrings.getCommitTimesHint(), top);
        passwordField = new CheckBoxField(ProjectSettingsStrings.getAutoPropsLabel(), top);
        messageField = owner.createCheckBox(ProjectSettingsStrings.getKeepMergeInputsLabel(), top);

        final BindingContext bindings = BindingContext.create();
        userNameField.bind(bindings);
        passwordField.bind(bindings);
        messageField.bind(bindings);
        bindings.apply();

        // There is one resizable column. The boxes sit on rows 0, 2 and 4, with default gaps in
        // rows 1 and 3.
        final GridBuilder l = new GridBuilder(top);
        l.addColumnResizable();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();

        int line = 0;
        l.placeControl(userNameField.getControl(), line, 0, true, true, true, false);
        l.placeControl(passwordField.getControl(), line += 2, 0, true, true, true, false);
        l.placeControl(messageField.getControl(), line += 2, 0, true, true, true, false);

        return top;
    }

    @Override
    public void loadSettings(WorkingCopySettings s) {
        // Go by the setters, not the field names: userNameField holds the commit-times flag and
        // passwordField holds the auto-props flag.
        userNameField.setValue(s.isUseCommitTimes());
        passwordField.setValue(s.isUseAutoPropsFromConfigFile());
        messageField.setValue(s.isKeepMergeInputFiles());
    }

    @Override
    public void saveSettings(WorkingCopySettings s) {
        s.setUseCommitTimes(userNameField.getValue());
        s.setUseAutoPropsFromConfigFile(passwordField.getValue());
        if (messageField.isEnabled()) {
            s.setKeepMergeInputFiles(messageField.getValue());
        }
    }
}
