package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.miratra.app.gui.ComponentFactory;
import com.miratra.app.gui.WidgetUtils;

/**
 * Text field backed by an SWT Text with a border, and with wrapping when wrap is true. It
 * registers itself as the widget's editor and adds TextFieldHelper's focus listener.
 * createMultiLine passes wrap true and the other factories pass false. isMultiLine reports a
 * separate settable flag rather than the wrap style.
 */
public class SingleLineTextField extends AbstractTextField {
	private final Text text;
	/**
	 * Field initializers run after the super constructor, and AbstractTextField.isMultiLine
	 * returns true, so the flag starts true even for a field built with wrap false until
	 * setMultiLine changes it.
	 */
	private boolean multiLine = super.isMultiLine();

	public static SingleLineTextField createSingleLine(String label, Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		return new SingleLineTextField(label, false, parent);
	}

	public static SingleLineTextField create(String label, Composite parent) {
		return createSingleLine(label, parent);
	}

	public static SingleLineTextField createField(String label, Composite parent) {
		return createSingleLine(label, parent);
	}

	/**
	 * The TrackGroup argument is ignored; the result is the same as the two-argument overload.
	 */
	public static SingleLineTextField createField(String label, TrackGroup trackGroup, Composite parent) {
		return createSingleLine(label, parent);
	}

	public static SingleLineTextField createMultiLine(String label, Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		return new SingleLineTextField(label, true, parent);
	}

	public SingleLineTextField(String label, boolean wrap, Composite parent) {
		super(label, parent);
		// The widget is created on parent directly, not on a composite of this field.
		this.text = ComponentFactory.createTextWithFlags(parent, wrap ? SWT.BORDER | SWT.WRAP : SWT.BORDER);
		AbstractEditor.setEditor(this, this.text);
		this.text.addFocusListener(TextFieldHelper.createFocusListener());
	}

	@Override
	public Text getTextWidget() {
		Text text2 = getSwtText();
		if (text2 == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return text2;
	}

	@Override
	public final Control getTextControl() {
		Text text = this.text;
		if (text == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return text;
	}

	@Override
	public boolean isMultiLine() {
		return this.multiLine;
	}

	public final Text getSwtText() {
		// fails early if the text widget is missing
		getTextControl();
		return this.text;
	}

	@Override
	public String getValue() {
		return super.getValue();
	}

	public void setValue(String value) {
		setText(value);
	}

	/**
	 * This and setVisibleLength only forward to the widget-level setters below.
	 */
	public void setTextLimit(int textLimit) {
		setWidgetTextLimit(textLimit);
	}

	public void setVisibleLength(int visibleWidth) {
		setVisibleWidth(visibleWidth);
	}

	public void setWidgetTextLimit(int textLimit) {
		getSwtText().setTextLimit(textLimit);
	}

	/**
	 * The width is counted in characters and must be positive, which Diagnostics.check enforces;
	 * for example, 30 sizes the widget for thirty characters.
	 */
	public void setVisibleWidth(int visibleWidth) {
		Diagnostics.check(visibleWidth > 0);
		WidgetUtils.setTextWidthChars(visibleWidth, getSwtText());
	}

	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
	}

	/**
	 * Both positions go straight to Text.setSelection as start and end offsets.
	 */
	public void setTextSelection(int selectionStart, int selectionEnd) {
		getTextWidget().setSelection(selectionStart, selectionEnd);
	}
}
