/*
 * Reruns the ElidingLabel tooltip check each time its label is resized, because the width decides
 * whether the text is cut.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeListener extends ControlAdapter {
	final ElidingLabel owner;

	ResizeListener(final ElidingLabel owner) {
		this.owner = owner;
	}

	public void controlResized(final ControlEvent e) {
		this.owner.updateTooltip();
	}
}
