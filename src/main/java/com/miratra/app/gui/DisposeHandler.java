/*
 * Disposes the owning DisposableMenuButton's current menu when its button is disposed, so the menu
 * does not outlive the button.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeHandler implements DisposeListener {
	final DisposableMenuButton owner;

	DisposeHandler(final DisposableMenuButton owner) {
		this.owner = owner;
	}

	public void widgetDisposed(final DisposeEvent e) {
		this.owner.disposeMenu();
	}
}
