package talvatra;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;

class MenuHideListener extends MenuAdapter {
	final Menu menu;
	final MenuDetectHandler handler;

	MenuHideListener(final MenuDetectHandler handler_, final Menu menu_) {
		handler = handler_;
		menu = menu_;
	}

	/**
	 * Disposing inside the hide callback would tear down the menu while it is still in use.
	 */
	public void menuHidden(final MenuEvent e) {
		// Dispose the menu after the hide event has been processed.
		handler.display.asyncExec(new MenuDisposeTask(this));
	}
}
