package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * What a settings panel needs of its surroundings: whether the license is a professional one, and check boxes for
 * the options only such a license enables.
 */
public interface PanelContext {
	/**
	 * Decides whether the license-bound options are usable.
	 */
	boolean isProfessional();

	CheckBoxField createCheckBox(@NotNull String label, @NotNull Composite parent);
}
