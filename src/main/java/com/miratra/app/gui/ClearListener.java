/*
 * Sends any SWT event it receives to the owning LeakDetector's clear method and ignores the
 * event's contents.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ClearListener implements Listener {

	final LeakDetector owner;

	ClearListener(final LeakDetector owner) {
		this.owner = owner;
	}

	public void handleEvent(final Event event) {
		this.owner.clear();
	}

}
