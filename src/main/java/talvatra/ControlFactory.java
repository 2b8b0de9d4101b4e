package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.RadioGroup;

/**
 * Creates the fields of licensed features; they stay disabled unless the license has a date.
 */
public final class ControlFactory implements Environment {
	private final boolean enabled;

	public ControlFactory(@NotNull DatedLicense license) {
		// Fields are enabled only when the license has any date.
		this(license.hasAnyDate());
	}

	/**
	 * The flag is fixed here; controls created later never change with the license.
	 */
	public ControlFactory(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Reports the same flag as isEnabled.
	 */
	public boolean isProfessional() {
		return enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public CheckBoxField createCheckBox(@NotNull String label, @NotNull Composite parent) {
		CheckBoxField field = new CheckBoxField(label, parent);
		field.setEnabled(enabled);
		return field;
	}

	public CheckBoxField2 createCheckBox(@NotNull String label, @NotNull ValueHolder group, @NotNull Composite parent) {
		CheckBoxField2 field = new CheckBoxField2(label, group, parent);
		field.setEnabled(enabled);
		return field;
	}

	public ComboBoxField createComboBox(String label, @NotNull Composite parent) {
		ComboBoxField field = new ComboBoxField(label, parent);
		field.setEnabled(enabled);
		return field;
	}

	@NotNull
	public ChooserWidget createChooserWidget(String label, @NotNull Composite parent) {
		// The chooser takes the flag in its constructor rather than through setEnabled.
		return new ChooserWidget(label, parent, enabled);
	}

	public Label createLabel(@NotNull String text, @NotNull Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setEnabled(enabled);
		return label;
	}

	@NotNull
	public ColorSelector createColorSelector(@NotNull Composite parent) {
		ColorSelector selector = new ColorSelector(parent);
		selector.setEnabled(enabled);
		return selector;
	}

	@NotNull
	public CheckBoxField2 createRadio(@NotNull String label, @NotNull RadioGroup group, @NotNull Composite parent) {
		// A radio is a CheckBoxField2 joined to a RadioGroup instead of a ValueHolder.
		CheckBoxField2 field = new CheckBoxField2(label, group, parent);
		field.setEnabled(enabled);
		return field;
	}
}
