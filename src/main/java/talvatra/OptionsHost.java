package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.RadioGroup;

/**
 * Hosts option panels: creates their option fields and tells whether the options may be changed.
 */
public interface OptionsHost {
    @NotNull
    CheckBoxField createCheckBox(@NotNull String label, @NotNull Composite parent);

    @NotNull
    CheckBoxField2 createRadio(@NotNull String label, @NotNull RadioGroup group, @NotNull Composite parent);

    /**
     * When false, the panels' options may not be changed.
     */
    boolean isEnabled();
}
