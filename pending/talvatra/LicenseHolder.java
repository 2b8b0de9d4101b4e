package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.RadioGroup;

/**
 * The license a project window was opened with: the option fields it creates for licensed
 * features stay disabled unless the license has a date.
 */
final class LicenseHolder implements OptionsHost {
    private final boolean enabled;

    LicenseHolder(@NotNull DatedLicense license) {
        this.enabled = license.hasAnyDate();
    }

    @NotNull
    public CheckBoxField createCheckBox(@NotNull String label, @NotNull Composite parent) {
        final CheckBoxField field = new CheckBoxField(label, parent);
        field.setEnabled(enabled);
        return field;
    }

    @NotNull
    public CheckBoxField2 createRadio(@NotNull String label, @NotNull RadioGroup group, @NotNull Composite parent) {
        final CheckBoxField2 field = new CheckBoxField2(label, group, parent);
        field.setEnabled(enabled);
        return field;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
