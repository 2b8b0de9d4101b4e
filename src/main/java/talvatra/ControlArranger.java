package talvatra;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;

/**
 * Strategy for placing single controls and buttons into a layout.
 */
interface ControlArranger {
	void addControl(Control control);

	void addButton(Button button);
}
