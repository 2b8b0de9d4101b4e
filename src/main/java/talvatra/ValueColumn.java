package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A titled choice with its own editor control; its value goes to the target once it is selected.
 */
public abstract class ValueColumn {
	/**
	 * ValueColumnChooser shows this title as the label and rejects null.
	 */
	protected abstract String getTitle();

	protected abstract Control createControl(Composite parent);

	public abstract Object getEditorPanel();
}
