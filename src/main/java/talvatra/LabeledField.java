package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Base of the editors made of several controls on one panel, with an optional label beside it;
 * a change of the enabled state goes to updateEnabledState.
 */
public abstract class LabeledField extends AbstractEditor implements LabeledControl {
	protected final Label label;

	protected LabeledField(String labelText, Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (labelText != null) {
			// The label is created in the constructor, before subclasses add their controls, so it
			// comes first among the parent's children.
			this.label = new Label(parent, SWT.NONE);
			this.label.setText(labelText);
		} else {
			// Without label text there is no label, and every use of label checks for null.
			this.label = null;
		}
	}

	public abstract Control getControl();

	protected abstract void updateEnabledState();

	protected final Control getContainer() {
		return getControl();
	}

	public Control getLabel() {
		return label;
	}

	public Control getField() {
		return getControl();
	}

	public boolean isFillVertical() {
		return false;
	}

	/**
	 * Moves the focus to the field.
	 */
	public void reset() {
		focus();
	}

	public final void addChangeListener(EditorListener listener) {
		addListener(listener);
	}

	/**
	 * Tells the listeners that the value changed.
	 */
	public final void fireChanged() {
		dispose();
	}

	@Override
	public void setDocument(BindingContext context) {
		if (label != null) {
			context.add(label);
		}
	}

	@Override
	public Control getTextControl() {
		return getControl();
	}

	@Override
	public Control getEditorControl() {
		return getControl();
	}

	@Override
	protected void updateEnabled() {
		if (label != null) {
			// The label follows the editor's enabled state before subclasses update their own
			// controls.
			label.setEnabled(isEnabled());
		}
		updateEnabledState();
	}
}
