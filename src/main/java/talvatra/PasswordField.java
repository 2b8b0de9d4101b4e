package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.miratra.app.gui.ComponentFactory;

/**
 * Single-line text field whose characters are masked.
 */
public class PasswordField extends AbstractTextField {
	private final Text text;

	public PasswordField(String label, Composite parent) {
		super(label, parent);
		// SWT.PASSWORD masks the typed characters.
		this.text = ComponentFactory.createTextWithFlags(parent, SWT.BORDER | SWT.PASSWORD);
		AbstractEditor.setEditor(this, this.text);
		this.text.addFocusListener(TextFieldHelper.createFocusListener());
		// Spaces belong to a password, so nothing is trimmed.
		setTrimChars("");
	}

	@Override
	public Text getTextWidget() {
		return this.text;
	}

	@Override
	public final Control getTextControl() {
		return this.text;
	}

	/**
	 * Caps the number of characters the widget accepts.
	 */
	public void setTextLimit(int limit) {
		this.text.setTextLimit(limit);
	}

	@Override
	public boolean isMultiLine() {
		// Always false, since the text is created without SWT.MULTI.
		return false;
	}
}
