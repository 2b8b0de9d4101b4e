package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * A labeled choice between two options shown as radio buttons; it is checked when the second
 * option is chosen.
 */
public final class OptionField extends AbstractEditor implements LabeledControl {
	public static OptionField create(String labelText, String uncheckedText, String checkedText, boolean checked, @NotNull Composite parent) {
		final OptionField field = new OptionField(labelText, uncheckedText, checkedText, parent);
		field.setChecked(checked);
		return field;
	}

	private final Label label;
	private final Composite panel;
	private final Button uncheckedButton;
	private final Button checkedButton;

	private OptionField(String labelText, String uncheckedText, String checkedText, @NotNull Composite parent) {
		if (labelText != null) {
			this.label = new Label(parent, SWT.NONE);
			this.label.setText(labelText);
		} else {
			this.label = null;
		}
		// Radio buttons form a group per parent. Their own composite keeps these two apart from
		// other radio buttons in the parent.
		this.panel = new Composite(parent, SWT.NONE);
		final RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		// The right margin keeps its default.
		layout.marginLeft = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		this.panel.setLayout(layout);
		this.uncheckedButton = new Button(panel, SWT.RADIO);
		this.uncheckedButton.setText(uncheckedText);
		this.checkedButton = new Button(panel, SWT.RADIO);
		this.checkedButton.setText(checkedText);
		AbstractEditor.setEditor(this, this.checkedButton);
		// SWT also sends Selection to a radio button being deselected, so this one listener sees
		// every change of the choice.
		this.checkedButton.addListener(SWT.Selection, new ToggleListener(this));
	}

	/**
	 * Lays out the label and the choices side by side in the parent.
	 */
	public void initialize() {
		final RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		layout.center = true;
		panel.getParent().setLayout(layout);
	}

	public boolean isChecked() {
		return checkedButton.getSelection();
	}

	public void setChecked(boolean checked) {
		// Both buttons are set, because setting a radio button's selection in code does not clear
		// its partner.
		checkedButton.setSelection(checked);
		uncheckedButton.setSelection(!checked);
	}

	@Override
	public void setDocument(BindingContext context) {
		context.add(label);
		context.add(uncheckedButton);
		context.add(checkedButton);
	}

	@Override
	public Control getEditorControl() {
		return checkedButton;
	}

	@Override
	public Control getTextControl() {
		return checkedButton;
	}

	@Override
	protected void updateEnabled() {
		final boolean enabled = isEnabled();
		if (label != null) {
			label.setEnabled(enabled);
		}
		uncheckedButton.setEnabled(enabled);
		checkedButton.setEnabled(enabled);
	}

	public Label getLabel() {
		return label;
	}

	public Control getField() {
		return panel;
	}

	public boolean isFillVertical() {
		return false;
	}
}
