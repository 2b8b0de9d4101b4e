/*
 * Action behind DisposableMenuButton: it is enabled only while a menu is set, and performing it
 * opens that menu at the owner's button.
 */
package com.miratra.app.gui;

import talvatra.Action;
import talvatra.Diagnostics;

class MenuRefreshAction extends Action {
	final DisposableMenuButton owner;

	MenuRefreshAction(final DisposableMenuButton owner) {
		this.owner = owner;
	}

	@Override
	protected boolean computeEnabled() {
		return super.computeEnabled() && this.owner.menu != null;
	}

	@Override
	protected void performAction() {
		Diagnostics.checkNotNull(this.owner.menu);
		MenuUtils.showMenu(this.owner.button, this.owner.menu, false);
	}
}
