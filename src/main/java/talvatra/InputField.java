package talvatra;

import com.miratra.app.gui.Panels;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * A labelled single-line text field on a panel of its own; the value may be set before the field is created.
 */
public final class InputField {
	private SingleLineTextField field;
	private String value = "";

	@NotNull
	public Composite createField(String label, TrackGroup trackGroup, @NotNull Composite parent) {
		Composite panel = Panels.createPanel(parent);
		field = SingleLineTextField.createField(label, trackGroup, panel);
		// Applies a value set before the field existed.
		field.setValue(value);
		GridBuilder.layoutPanelWithSpacing(field);
		return panel;
	}

	public String getValue() {
		// Once the field is disposed, the last value read is kept and returned.
		if (field != null && !field.getTextControl().isDisposed()) {
			value = field.getValue();
		}
		return value;
	}

	public void setValue(String value) {
		// Null is stored as "", so getValue never returns null.
		this.value = value != null ? value : "";
		if (field != null) {
			field.setValue(this.value);
		}
	}

	public void attachTo(@NotNull BindingContext context) {
		// createField must have run first, or field is null.
		field.attachTo(context);
	}
}
