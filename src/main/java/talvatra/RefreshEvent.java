package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.WidgetFactory;

/**
 * Value column titled "Branch"; highlighting by branch takes no parameter, so its editor is empty.
 */
public final class RefreshEvent extends ValueColumn {
	private Control control;

	@Override
	protected String getTitle() {
		return "Branch"; //$NON-NLS-1$
	}

	@Override
	protected Control createControl(Composite parent) {
		// Fields are set only after the superclass has stored them, so getEditorPanel returns null
		// until createControl has run; then it returns the empty composite built here.
		control = WidgetFactory.createComposite(parent);
		return control;
	}

	@Override
	public Object getEditorPanel() {
		return control;
	}
}
