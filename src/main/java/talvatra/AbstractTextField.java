/*
 * Text field base built on an SWT Text that each subclass supplies through getTextWidget. The
 * value is read straight from the widget, and writes go through TextFieldHelper. Each modification
 * is reported through a TextFieldChangeNotifier, and a change to the enabled state reaches both
 * the label and the widget.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractTextField extends InputBase {
	protected AbstractTextField(String label, Composite parent) {
		super(label, parent);
		// Trims spaces and tabs by default; a subclass constructor that runs after this can
		// replace the set.
		setTrimChars(" \t");
	}

	@Override
	public final void setText(String text) {
		TextFieldHelper.setText(text, getTextWidget());
	}

	@Override
	protected String getValue() {
		Text text = getTextWidget();
		return text.getText();
	}

	@Override
	public Control getDisplayControl() {
		Text text = getTextWidget();
		if (text == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return text;
	}

	@Override
	protected void addListeners() {
		// Registers a new notifier on the widget, so each text modification reaches this field.
		getTextWidget().addModifyListener(new TextFieldChangeNotifier(this));
	}

	@Override
	public void focus() {
		// TextFieldHelper prepares the widget before the base focus logic moves focus to it.
		TextFieldHelper.prepareFocus(getTextWidget());
		super.focus();
	}

	@Override
	public boolean isMultiLine() {
		return true;
	}

	@Override
	protected void updateEnabled() {
		boolean enabled = isEnabled();
		// A field may have no label, and only the text widget is then enabled or disabled.
		if (this.label != null) {
			this.label.setEnabled(enabled);
		}
		getTextWidget().setEnabled(enabled);
	}

	public final void setEditable(boolean editable) {
		setWidgetEditable(editable);
	}

	public final void setWidgetEditable(boolean editable) {
		getTextWidget().setEditable(editable);
	}

	public abstract Text getTextWidget();
}
