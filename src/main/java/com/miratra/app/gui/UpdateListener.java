/*
 * Sends any SWT event it receives to the owning LeakDetector's update method and ignores the
 * event's contents.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class UpdateListener implements Listener {

	final LeakDetector owner;

	UpdateListener(final LeakDetector owner) {
		this.owner = owner;
	}

	public void handleEvent(final Event event) {
		this.owner.update();
	}

}
