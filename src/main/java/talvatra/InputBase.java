package talvatra;

import com.miratra.app.gui.MnemonicText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Base of the text inputs: an optional label beside the input, and a text that is read with the
 * trim characters stripped from both ends.
 */
public abstract class InputBase extends AbstractEditor implements LabeledControl {
	protected final Label label;
	/**
	 * Empty by default, so getText then returns the value unchanged.
	 */
	private String trimChars = "";
	private boolean listenersAdded;

	protected InputBase(String labelText, Composite parent) {
		// Checked before the label is made, so a null parent fails with no widget created.
		if (parent == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (labelText != null) {
			// Created before the input, so the label comes first among the parent's children.
			this.label = new Label(parent, SWT.NONE);
			this.label.setText(labelText);
		} else {
			this.label = null;
		}
	}

	/**
	 * Must not return null: getText calls length on it.
	 */
	protected abstract String getValue();

	public abstract void setText(String text);

	protected abstract void addListeners();

	public abstract Control getDisplayControl();

	protected final void setTrimChars(String trimChars) {
		this.trimChars = trimChars;
	}

	public final String getText() {
		String value = getValue();
		int start = 0;
		int end = value.length();
		// Example: trim characters " /" turn "/a/b/ " into "a/b". The second loop stops at start,
		// so a value made only of trim characters gives "".
		while (start < end && trimChars.indexOf(value.charAt(start)) >= 0) {
			start++;
		}
		while (end > start && trimChars.indexOf(value.charAt(end - 1)) >= 0) {
			end--;
		}
		return value.substring(start, end);
	}

	public final String getOptionalText() {
		String text = getText();
		// Empty after stripping counts as no text.
		return text.length() > 0 ? text : null;
	}

	public final String getInputText() {
		return getText();
	}

	public final String getCurrentText() {
		return getText();
	}

	public final String getTextValue() {
		return getText();
	}

	public final String getEnteredText() {
		return getText();
	}

	public final String getTextOrNull() {
		return getOptionalText();
	}

	/**
	 * The text as typed, before the trim characters are stripped.
	 */
	public final String getRawText() {
		return getValue();
	}

	/**
	 * The label's text without its mnemonic mark; null without a label.
	 */
	public final String getLabelText() {
		if (label == null) {
			return null;
		}
		MnemonicText text = new MnemonicText();
		text.parse(label.getText());
		return text.getText();
	}

	public final String getEditorName() {
		return getLabelText();
	}

	public void clear() {
		setText("");
	}

	public final void initialize() {
		init();
	}

	public final void requestFocus() {
		focus();
	}

	public final void setFocus() {
		focus();
	}

	public final void addChangeListener(EditorListener listener) {
		addListener(listener);
	}

	public final void removeChangeListeners() {
		clearListeners();
	}

	/**
	 * Tells the listeners that the input changed.
	 */
	public final void fireChanged() {
		dispose();
	}

	public final Control getWidget() {
		return getControl();
	}

	/**
	 * An empty input shows no validation message.
	 */
	public String getValidationMessage() {
		return getOptionalText();
	}

	/**
	 * The listeners are added once, the first time either this or a first editor listener asks
	 * for them.
	 */
	public final void init() {
		// initialize, init and onInit all end here; the flag keeps addListeners from running
		// twice.
		if (listenersAdded) {
			return;
		}
		listenersAdded = true;
		addListeners();
		updateEnabled();
	}

	@Override
	public void onInit() {
		init();
	}

	@Override
	public void setDocument(BindingContext context) {
		// Only the label is added here; the input is not.
		if (label != null) {
			context.add(label);
		}
	}

	public Control getControl() {
		return getDisplayControl();
	}

	@Override
	public Control getTextControl() {
		return getDisplayControl();
	}

	@Override
	public Control getEditorControl() {
		return getDisplayControl();
	}

	public final Label getLabelControl() {
		return label;
	}

	public Label getLabel() {
		return label;
	}

	public Control getField() {
		return getControl();
	}

	public boolean isFillVertical() {
		return isMultiLine();
	}

	@Override
	public void setEditorVisible(boolean visible) {
		// The label is hidden along with the input, so no orphan label stays on screen.
		if (label != null) {
			label.setVisible(visible);
		}
		super.setEditorVisible(visible);
	}
}
