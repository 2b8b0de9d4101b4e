/*
 * Opens the given menu over the control on every mouse press, whichever button is used, through
 * PopupMenus.show with false.
 */
package talvatra;

import com.miratra.app.gui.PopupMenus;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

class MenuPopupListener extends MouseAdapter {

	final Control control;
	final Menu menu;

	final StatusPanel owner;

	MenuPopupListener(StatusPanel path, Control control, Menu menu) {
		super();
		this.owner = path;
		this.control = control;
		this.menu = menu;
	}

	public void mouseDown(MouseEvent event) {
		PopupMenus.show(control, menu, false);
	}
}
