package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ControlFactory;
import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.LabelFactory;
import com.miratra.app.gui.SwtThreads;

/**
 * Settings page with two exclusive choices plus a text field that belongs to the second choice;
 * the chosen option maps to the use-binary-patterns flag.
 */
final class WatchedPathsPanel implements WorkingCopySettingsPage {
    private CheckBoxField2 watchedPathsField;
    private CheckBoxField2 ignoredPathsField;
    private KindDialog separatorField;

    public WatchedPathsPanel() {
    }

    @Override
    public String getTitle() {
        return ProjectSettingsStrings.getBinaryFilesLabel();
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite top = ControlFactory.createContainer(parent);

        final RadioGroup group = new RadioGroup();
        // Both check boxes share one RadioGroup, so choosing one clears the other.
        watchedPathsField = new CheckBoxField2(ProjectSettingsStrings.getMimeTypeConfigLabel(), group, top);
        ignoredPathsField = new CheckBoxField2(ProjectSettingsStrings.getBinaryPatternsHint(), group, top);
        separatorField = new KindDialog('\n', top);
        // Ties the text field to the second option so it follows that option's state.
        LayoutHelper.link(ignoredPathsField, LayoutHelper.wrap(separatorField));

        final BindingContext bindings = BindingContext.create();
        watchedPathsField.bind(bindings);
        ignoredPathsField.bind(bindings);
        bindings.apply();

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

        Control description = LabelFactory.createLabel(ProjectSettingsStrings.getBinaryFilesDescription(), SwtThreads.getResources().getDefaultFont(), 400, top);

        // The description spans both columns of the first row; rows 1, 3 and 5 are gaps.
        l.placeControl(description, 0, 0, 1, 2);
        l.placeControl(watchedPathsField.getControl(), 2, 0, 1, 2, true, true, true, false);
        l.placeControl(ignoredPathsField.getControl(), 4, 0, 1, 2, true, true, true, false);
        // The text field sits in the resizable second column under the option it belongs to.
        l.placeControl(separatorField.getControl(), 6, 1);

        return top;
    }

    @Override
    public void loadSettings(WorkingCopySettings s) {
        // The flag is a plain boolean, so exactly one option is selected after loading.
        if (s.isUseBinaryPatterns()) {
            ignoredPathsField.show();
        } else {
            watchedPathsField.show();
        }
        separatorField.applySettings(s.getBinaryPatterns());
    }

    @Override
    public void saveSettings(WorkingCopySettings s) {
        boolean keepLocks = ignoredPathsField.getValue();
        s.setUseBinaryPatterns(keepLocks);
        // The binary patterns are written only when the second option is chosen; otherwise the
        // stored value is left as it was.
        if (keepLocks) {
            s.setBinaryPatterns(separatorField.createSettings());
        }
    }
}
