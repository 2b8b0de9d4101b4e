/*
 * Shows the system's application-starting cursor over the tree panel. It does nothing if the tree
 * is already disposed.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Control;

class WaitCursorRunnable implements Runnable {
	final LogPanelController owner;

	WaitCursorRunnable(final LogPanelController owner) {
		super();
		this.owner = owner;
	}

	public void run() {
		final Control control = this.owner.panel.getControl();
		if (this.owner.panel.isTreeDisposed()) {
			return;
		}

		// 3 is SWT.CURSOR_APPSTARTING
		final Cursor cursor = control.getDisplay().getSystemCursor(SWT.CURSOR_APPSTARTING);
		// If the display supplies no such cursor, the current cursor is kept.
		if (cursor == null) {
			return;
		}

		this.owner.panel.setCursor(cursor);
	}
}
