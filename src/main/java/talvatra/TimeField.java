package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A text editor for a time span in whole days; every change tells the editor's listeners.
 */
public final class TimeField extends AbstractEditor {
	/**
	 * 86,400,000 ms.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final Label label;
	private final Text text;

	public static TimeField create(@Nullable String label, @NotNull String id, String message, boolean enabled, @NotNull Composite parent) {
		final TimeField field = new TimeField(label, message, parent);
		AbstractEditor.setEditorId(field, id);
		field.setEnabled(enabled);
		return field;
	}

	private TimeField(@Nullable String labelText, String message, @NotNull Composite parent) {
		// The optional label is made before the text, so it comes first in the parent.
		if (labelText != null) {
			this.label = new Label(parent, SWT.NONE);
			this.label.setText(labelText);
		}
		else {
			this.label = null;
		}
		this.text = new Text(parent, SWT.BORDER);
		if (message != null) {
			this.text.setMessage(message);
		}
		AbstractEditor.setEditor(this, this.text);
		this.text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// dispose() here fires the editor's listeners, and it runs on every edit.
				dispose();
			}
		});
	}

	/**
	 * Valid when the text is a whole number of days, zero or more.
	 */
	public boolean isValid() {
		// Non-numbers and negative numbers are both invalid, because both give a negative day
		// count.
		return getDays() >= 0;
	}

	/**
	 * The time span in milliseconds, or -1 when the text is not valid.
	 */
	public long getTime() {
		final long days = getDays();
		// 3 days give 259,200,000 ms. The product wraps for more than about 106 billion days.
		return days >= 0 ? days * DAY : -1;
	}

	private long getDays() {
		try {
			// Blanks around the number are allowed; an empty text gives -1.
			return Long.parseLong(text.getText().trim());
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public void setDocument(BindingContext context) {
		// The label is bound before the text, matching the order in which they were made.
		if (label != null) {
			context.add(label);
		}
		context.add(text);
	}

	@Override
	public Control getEditorControl() {
		return text;
	}

	@Override
	public Control getTextControl() {
		return text;
	}

	@Override
	protected void updateEnabled() {
		final boolean enabled = isEnabled();
		if (label != null) {
			label.setEnabled(enabled);
		}
		text.setEnabled(enabled);
	}
}
