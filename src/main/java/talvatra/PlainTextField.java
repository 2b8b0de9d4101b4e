package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.ComponentFactory;

/**
 * Text field whose Text widget comes from ComponentFactory.createText with the wrap and focus
 * flags. It registers itself as the widget's editor and trims line breaks as well as spaces and
 * tabs.
 */
public class PlainTextField extends AbstractTextField {
	private final Text text;

	public PlainTextField(String label, boolean wrap, Composite parent) {
		// The shorter constructor passes true for focus.
		this(label, wrap, true, parent);
	}

	public PlainTextField(String label, boolean wrap, boolean focus, Composite parent) {
		super(label, parent);
		this.text = ComponentFactory.createText(wrap, focus, parent);
		AbstractEditor.setEditor(this, this.text);
		// Runs after the AbstractTextField constructor, so it replaces that constructor's
		// space-and-tab set.
		setTrimChars(" \t\r\n");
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
	public Text getTextWidget() {
		Text text = this.text;
		if (text == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return text;
	}

	public void setSize(Point point) {
		if (point == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		LayoutHelper.setPreferredSize(this.text, point);
	}
}
