package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * A label with a read-only value beside it; the value can be selected and copied.
 */
public final class FieldRow implements LabeledControl {
	private final Label label;
	private final Text field;

	public FieldRow(@NotNull String label, String value, @NotNull Composite parent) {
		this.label = new Label(parent, SWT.NONE);
		// The colon is appended here, so "Name" shows as "Name:".
		this.label.setText(label + ":"); //$NON-NLS-1$
		// A read-only Text rather than a Label, so the value can be selected and copied.
		this.field = new Text(parent, SWT.READ_ONLY);
		// A null value shows as an empty field.
		this.field.setText(value != null ? value : ""); //$NON-NLS-1$
	}

	public Control getLabel() {
		return label;
	}

	public Control getField() {
		return field;
	}

	public boolean isFillVertical() {
		return false;
	}
}
