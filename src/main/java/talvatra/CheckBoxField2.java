package talvatra;

import com.miratra.app.gui.MnemonicText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A radio button editor. The fields that share a group exclude each other: the group holds the
 * selected one, and selecting another clears it.
 */
public class CheckBoxField2 extends AbstractEditor {
	/**
	 * A form passes the fields it may lack as well; an absent (null) field is passed over.
	 */
	public static void setFieldsEnabled(boolean enabled, CheckBoxField2... fields) {
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] != null) {
				fields[i].setEnabled(enabled);
			}
		}
	}

	public static void updateLinked(boolean enabled, CheckBoxField2... fields) {
		setFieldsEnabled(enabled, fields);
	}

	private final Button button;
	private final ValueHolder group;

	public CheckBoxField2(String label, ValueHolder group, Composite parent) {
		if (group == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (parent == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		this.group = group;
		this.button = new Button(parent, SWT.RADIO);
		// A null label is shown as empty text.
		this.button.setText(label != null ? label : "");
		AbstractEditor.setEditor(this, this.button);
		this.button.addListener(SWT.Selection, new ToggleListener(this));
	}

	public final Button getControl() {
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

	public final String getName() {
		MnemonicText text = new MnemonicText();
		text.parse(button.getText());
		return text.getText();
	}

	public final boolean isSelected() {
		return button.getSelection();
	}

	public final boolean isChecked() {
		return isSelected();
	}

	public final boolean isActive() {
		return isSelected();
	}

	public final boolean getValue() {
		return isSelected();
	}

	public final boolean isVisible() {
		return button.getVisible();
	}

	public final void select() {
		// Already selected and holding the group: there is nothing to tell.
		if (button.getSelection() && group.getValue() == this) {
			return;
		}
		button.setSelection(true);
		// The dispose override moves the group to this field and clears the field selected before.
		dispose();
	}

	public final void setChecked(boolean checked) {
		if (checked) {
			select();
		} else if (button.getSelection()) {
			button.setSelection(false);
			dispose();
		}
	}

	public final void check() {
		select();
	}

	public final void show() {
		select();
	}

	public final void activate() {
		select();
	}

	public final void reset() {
		select();
	}

	public final void refresh() {
		select();
	}

	public final void init() {
		select();
	}

	public final void initialize() {
		select();
	}

	public final void selectDefault() {
		select();
	}

	public final void updateState() {
		select();
	}

	public final void refreshState() {
		select();
	}

	public final void setEditable(boolean editable) {
		setEnabled(editable);
	}

	public final void addChangeListener(EditorListener listener) {
		addListener(listener);
	}

	/**
	 * A field that became selected takes the group from the one selected before, which is then
	 * cleared and tells its own listeners; a field that was cleared leaves the group empty.
	 */
	@Override
	protected void dispose() {
		if (button.getSelection()) {
			Object previous = group.getValue();
			group.setValue(this);
			// When the same field is selected again, nothing is cleared.
			if (previous instanceof CheckBoxField2 && previous != this) {
				CheckBoxField2 other = (CheckBoxField2) previous;
				// A disposed or already cleared field is left alone, so it is told at most once.
				if (!other.button.isDisposed() && other.button.getSelection()) {
					other.button.setSelection(false);
					// fireChanged bypasses the override, so the other field cannot touch the group
					// this field now holds.
					other.fireChanged();
				}
			}
		} else if (group.getValue() == this) {
			group.setValue(null);
		}
		super.dispose();
	}

	private void fireChanged() {
		// Notifies through the base dispose only, leaving the group as it is.
		super.dispose();
	}
}
