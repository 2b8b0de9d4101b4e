package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Makes the labelled read-only text fields of information pages.
 */
final class TextFieldBase {
	private TextFieldBase() {
	}

	/**
	 * Each call adds a new row to parent.
	 */
	@NotNull
	public static FieldRow createField(@NotNull String label, String value, @NotNull Composite parent) {
		return new FieldRow(label, value, parent);
	}
}
