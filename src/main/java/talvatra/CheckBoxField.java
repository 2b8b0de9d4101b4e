package talvatra;

import com.miratra.app.gui.MnemonicText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A check box editor; every toggle tells the editor's listeners.
 */
public class CheckBoxField extends AbstractEditor {
	private final Button button;

	public CheckBoxField(String label, Composite parent) {
		// Only the label is checked here; a null parent is passed on to Button.
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.button = new Button(parent, SWT.CHECK);
		this.button.setText(label);
		AbstractEditor.setEditor(this, this.button);
		// User clicks reach the listeners through ToggleListener; setChecked covers changes made
		// in code.
		this.button.addListener(SWT.Selection, new ToggleListener(this));
	}

	public final Button getControl() {
		return button;
	}

	public final Button getCheckboxControl() {
		return button;
	}

	@Override
	public Control getEditorControl() {
		return button;
	}

	@Override
	public Control getTextControl() {
		return button;
	}

	@Override
	public void setDocument(BindingContext context) {
		context.add(button);
	}

	@Override
	protected void updateEnabled() {
		button.setEnabled(isEnabled());
	}

	/**
	 * The label text without its mnemonic marking.
	 */
	public final String getName() {
		MnemonicText text = new MnemonicText();
		text.parse(button.getText());
		return text.getText();
	}

	public final boolean isChecked() {
		return button.getSelection();
	}

	public final boolean isSelected() {
		return isChecked();
	}

	public final boolean getValue() {
		return isChecked();
	}

	/**
	 * isChanged, isAccepted, getValue and isSelected all report whether the box is checked.
	 */
	public final boolean isChanged() {
		return isChecked();
	}

	public final boolean isAccepted() {
		return isChecked();
	}

	/**
	 * Setting the state that the box already shows tells no listener.
	 */
	public final void setChecked(boolean checked) {
		if (button.getSelection() == checked) {
			return;
		}
		button.setSelection(checked);
		// Tells the listeners of the change through the same call CheckBoxField2.fireChanged uses;
		// the button stays in use afterwards.
		dispose();
	}

	public final void setSelected(boolean selected) {
		setChecked(selected);
	}

	public final void setValue(boolean value) {
		setChecked(value);
	}

	public final void setEditable(boolean editable) {
		setEnabled(editable);
	}

	public final void setReadOnly(boolean readOnly) {
		setEnabled(!readOnly);
	}

	public final void setVisible(boolean visible) {
		setEditorVisible(visible);
	}
}
