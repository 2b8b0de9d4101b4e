/*
 * Passes each SWT event it receives, unchanged, to the owning LeakDetector's handleEvent method.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class EventForwarder implements Listener {

	final LeakDetector owner;

	EventForwarder(final LeakDetector owner) {
		this.owner = owner;
	}

	public void handleEvent(final Event event) {
		this.owner.handleEvent(event);
	}

}
