/*
 * Reapplies the manager's current perspective whenever the dock layout changes while the dock is
 * not active.
 */
package com.miratra.app.gui;

class DockStateListener implements LayoutChangeListener {
	final PerspectiveManager owner;

	DockStateListener(final PerspectiveManager owner) {
		this.owner = owner;
	}

	public void onLayoutChanged() {
		if (!this.owner.dock.isActive()) {
			this.owner.applyPerspective(this.owner.currentPerspective);
		}

	}
}
