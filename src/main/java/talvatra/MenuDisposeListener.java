package talvatra;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Ties menu cleanup to widget lifetime: when the owner's control is disposed, the owner's current
 * menu is disposed too.
 */
class MenuDisposeListener implements DisposeListener {
	final MenuEditor owner;

	MenuDisposeListener(MenuEditor menuEditor) {
		this.owner = menuEditor;
	}

	public void widgetDisposed(DisposeEvent event) {
		this.owner.disposeMenu();
	}
}
