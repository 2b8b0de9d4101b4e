/*
 * Settings page that chooses one of three ExternalMode values for the global ignore option, using
 * three check boxes in one RadioGroup, plus a KindDialog built with '\n' that holds the ignore
 * patterns. loadSettings shows the box for the stored mode and always fills the KindDialog from
 * the stored patterns. saveSettings maps the chosen box back to a mode and writes patterns only
 * for CUSTOM, so the other choices keep whatever patterns were stored. createControl must run
 * before either method, as it creates all four fields.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ControlFactory;
import com.miratra.app.gui.RadioGroup;

final class EditorOptionsPanel implements WorkingCopySettingsPage {
    private CheckBoxField2 localEditorField;
    private CheckBoxField2 remoteEditorField;
    private CheckBoxField2 shellField;
    private KindDialog separatorField;

    public EditorOptionsPanel() {
    }

    @Override
    public String getTitle() {
        return ProjectSettingsStrings.getGlobalIgnoresLabel();
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        final Composite top = ControlFactory.createContainer(parent);

        final RadioGroup group = new RadioGroup();
        localEditorField = new CheckBoxField2(ProjectSettingsStrings.getDeactivatedLabel(), group, top);
        remoteEditorField = new CheckBoxField2(ProjectSettingsStrings.getUseConfigLabel(), group, top);
        shellField = new CheckBoxField2(ProjectSettingsStrings.getIgnorePatternsHint(), group, top);
        separatorField = new KindDialog('\n', top);
        LayoutHelper.link(shellField, LayoutHelper.wrap(separatorField));

        final BindingContext bindings = BindingContext.create();
        localEditorField.bind(bindings);
        remoteEditorField.bind(bindings);
        shellField.bind(bindings);
        bindings.apply();

        // There are two columns: a flexible default column and a resizable one. Each box spans
        // both columns on rows 0, 2 and 4. The KindDialog sits only in column 1 on row 6, the sole
        // resizable row, so it is offset by column 0 and takes the extra height.
        final GridBuilder l = new GridBuilder(top);
        l.addDefaultColumnFlexible();
        l.addColumnResizable();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowResizable();

        l.placeControl(localEditorField.getControl(), 0, 0, 1, 2, true, true, true, false);
        l.placeControl(remoteEditorField.getControl(), 2, 0, 1, 2, true, true, true, false);
        l.placeControl(shellField.getControl(), 4, 0, 1, 2, true, true, true, false);
        l.placeControl(separatorField.getControl(), 6, 1);

        return top;
    }

    @Override
    public void loadSettings(WorkingCopySettings settings) {
        final ExternalMode fd = settings.getGlobalIgnoreOption();
        if (fd == ExternalMode.OFF) {
            localEditorField.show();
        } else if (fd == ExternalMode.COMMAND_LINE) {
            remoteEditorField.show();
        } else if (fd == ExternalMode.CUSTOM) {
            shellField.show();
        } else throw new AssertionFailure();
        separatorField.applySettings(settings.getGlobalIgnorePatterns());
    }

    @Override
    public void saveSettings(WorkingCopySettings settings) {
        if (localEditorField.getValue()) {
            settings.setGlobalIgnoreOption(ExternalMode.OFF);
        } else if (remoteEditorField.getValue()) {
            settings.setGlobalIgnoreOption(ExternalMode.COMMAND_LINE);
        } else {
            settings.setGlobalIgnoreOption(ExternalMode.CUSTOM);
            settings.setGlobalIgnorePatterns(separatorField.createSettings());
        }
    }
}
