package talvatra;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.SWTKeySupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import com.miratra.app.gui.ComponentFactory;

/**
 * A labelled field that takes a keyboard shortcut: pressing a key combination in it sets that
 * shortcut, and the field shows it formatted. Null stands for no shortcut.
 */
public final class AcceleratorField extends AbstractTextField {
	private final Text text;
	/**
	 * Null until a stroke is set; the text holds only its formatted form.
	 */
	private KeyStroke keyStroke;

	public AcceleratorField(String label, Composite parent) {
		super(label, parent);
		this.text = ComponentFactory.createTextWithFlags(parent, SWT.BORDER);
		AbstractEditor.setEditor(this, this.text);
		this.text.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event event) {
				// Stops the key from being typed, so the text only ever shows the formatted
				// stroke.
				event.doit = false;
				final KeyStroke pressed = SWTKeySupport.convertAcceleratorToKeyStroke(SWTKeySupport.convertEventToUnmodifiedAccelerator(event));
				// A modifier alone is not complete and leaves the shortcut as it is.
				if (pressed.isComplete()) {
					// The pressed stroke replaces any earlier one; only setKeyStroke(null) clears
					// it.
					setKeyStroke(pressed);
				}
			}
		});
	}

	public KeyStroke getKeyStroke() {
		return keyStroke;
	}

	public void setKeyStroke(KeyStroke keyStroke) {
		this.keyStroke = keyStroke;
		// Null shows as empty text.
		setText(keyStroke != null ? keyStroke.format() : "");
	}

	@Override
	public Text getTextWidget() {
		return text;
	}

	@Override
	public boolean isMultiLine() {
		return false;
	}
}
