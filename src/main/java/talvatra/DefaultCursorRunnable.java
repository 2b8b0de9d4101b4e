/*
 * Puts the tree panel back to its default cursor by setting a null cursor, unless the tree is
 * already disposed.
 */
package talvatra;

import org.eclipse.swt.graphics.Cursor;

class DefaultCursorRunnable implements Runnable {
	final LogPanelController owner;

	DefaultCursorRunnable(final LogPanelController owner) {
		super();
		this.owner = owner;
	}

	public void run() {
		if (!this.owner.panel.isTreeDisposed()) {
			this.owner.panel.setCursor((Cursor)null);
		}
	}
}
