package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * A labelled text field that shows a value the user cannot edit.
 */
final class ValueField extends SingleLineTextField {
	public static ValueField create(String label, @NotNull Composite parent) {
		ValueField field = new ValueField(label, parent);
		// Made read-only right after construction, so create never hands out an editable field.
		field.setEditable(false);
		return field;
	}

	private ValueField(String label, @NotNull Composite parent) {
		super(label, false, parent);
	}
}
