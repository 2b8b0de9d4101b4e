/*
 * Attached to every control of a FocusTarget. On focus gained or lost, it logs at debug level and
 * reports that target to FocusManager.setFocused.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

class FocusTracker implements FocusListener {
	final FocusTarget target;
	final FocusManager manager;

	FocusTracker(final FocusManager manager, final FocusTarget target) {
		this.manager = manager;
		this.target = target;
	}

	public void focusGained(final FocusEvent e) {
		if (FocusManager.LOG.isDebugEnabled()) {
			FocusManager.LOG.debug("Component " + this.target + " gained focus");
		}

		this.manager.setFocused(this.target);
	}

	public void focusLost(final FocusEvent e) {
		if (FocusManager.LOG.isDebugEnabled()) {
			FocusManager.LOG.debug("Component " + this.target + " lost focus");
		}

		// A focus loss also reports this target, so listeners are notified only if this target was
		// not already the focused one.
		this.manager.setFocused(this.target);
	}
}
