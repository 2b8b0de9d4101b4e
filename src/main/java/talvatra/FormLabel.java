package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.miratra.app.gui.ComponentFactory;

/**
 * Labeled text that shows a value which can be selected and copied but not edited.
 */
public final class FormLabel extends AbstractTextField {
	private final Text text;

	public static FormLabel create(String label, Composite parent) {
		return new FormLabel(label, parent);
	}

	private FormLabel(String label, Composite parent) {
		super(label, parent);
		// READ_ONLY lets the value be selected and copied but not edited.
		this.text = ComponentFactory.createTextWithFlags(parent, SWT.READ_ONLY);
		AbstractEditor.setEditor(this, this.text);
	}

	@Override
	public Text getTextWidget() {
		return this.text;
	}

	@Override
	public Control getTextControl() {
		return this.text;
	}

	/**
	 * Width is counted in characters.
	 */
	public void setVisibleWidth(int visibleWidth) {
		com.miratra.app.gui.WidgetUtils.setTextWidthChars(visibleWidth, this.text);
	}

	@Override
	public boolean isMultiLine() {
		// A single-line text widget.
		return false;
	}
}
