package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * A labeled choice between two options shown as radio buttons one below the other; the first
 * option's row belongs to the given track group, so it lines up with the label. The choice is
 * active when the second option is chosen.
 */
public final class ChoiceEditor extends AbstractEditor implements LabeledControl {
	@NotNull
	public static ChoiceEditor create(String labelText, String firstText, String secondText, TrackGroup tracker, boolean active, @NotNull Composite parent) {
		final ChoiceEditor editor = new ChoiceEditor(labelText, firstText, secondText, tracker, parent);
		// Sets the initial choice; setSelection fires no SWT event, so no listener is told.
		editor.setActive(active);
		return editor;
	}

	private final Label label;
	private final Composite panel;
	private final Button firstButton;
	private final Button secondButton;

	private ChoiceEditor(String labelText, String firstText, String secondText, TrackGroup tracker, @NotNull Composite parent) {
		this.label = new Label(parent, SWT.NONE);
		this.label.setText(labelText);
		// The buttons share this panel, which makes them one radio group, apart from other radios
		// of the parent.
		this.panel = new Composite(parent, SWT.NONE);
		this.firstButton = new Button(panel, SWT.RADIO);
		this.firstButton.setText(firstText);
		this.secondButton = new Button(panel, SWT.RADIO);
		this.secondButton.setText(secondText);

		final GridBuilder builder = new GridBuilder(panel);
		builder.addColumnResizable();
		// Only the first row joins the track group, so the first button lines up with the label.
		builder.addRowFixed(0, tracker);
		builder.addRowFixed();
		builder.placeControl(firstButton, 0, 0);
		builder.placeControl(secondButton, 1, 0);

		// The second button is the editor's control. Selecting the first also deselects it, and
		// SWT sends it a Selection event, so listeners hear both ways.
		AbstractEditor.setEditor(this, this.secondButton);
		this.secondButton.addListener(SWT.Selection, new ToggleListener(this));
	}

	public boolean isActive() {
		return secondButton.getSelection();
	}

	public void setActive(boolean active) {
		// Both are set by hand: setSelection on a radio button does not clear its siblings.
		secondButton.setSelection(active);
		firstButton.setSelection(!active);
	}

	@Override
	public void setDocument(BindingContext context) {
		context.add(label);
		context.add(firstButton);
		context.add(secondButton);
	}

	@Override
	public Control getEditorControl() {
		return secondButton;
	}

	@Override
	public Control getTextControl() {
		return secondButton;
	}

	@Override
	protected void updateEnabled() {
		final boolean enabled = isEnabled();
		label.setEnabled(enabled);
		firstButton.setEnabled(enabled);
		secondButton.setEnabled(enabled);
	}

	public Label getLabel() {
		return label;
	}

	public Control getField() {
		return panel;
	}

	/**
	 * The choice keeps its natural height instead of filling vertically.
	 */
	public boolean isFillVertical() {
		return false;
	}
}
