/*
 * Runnable that rebuilds the panel's column model from the owner's createMenu for the given
 * columns. showProperties posts it to the SWT thread.
 */
package talvatra;

import java.util.List;

class PropertyTableUpdater implements Runnable {
	final List rows;
	final PropertyPanelModel owner;

	PropertyTableUpdater(final PropertyPanelModel owner, final List rows) {
		super();
		this.owner = owner;
		this.rows = rows;
	}

	public void run() {
		this.owner.panel.setColumnModel(this.owner.createMenu(this.rows), true);
	}
}
