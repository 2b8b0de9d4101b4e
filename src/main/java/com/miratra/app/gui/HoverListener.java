/*
 * Drives a TooltipManager from the control's mouse events. Events that end hovering hide the
 * tooltip, and a hover event rebuilds the tooltip at the pointer with a timed hide.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class HoverListener implements Listener {
	final TooltipManager tooltip;

	HoverListener(final TooltipManager tooltip) {
		this.tooltip = tooltip;
	}

	public void handleEvent(final Event event) {
		switch (event.type) {
			case 7:
				TooltipManager.LOG.debug("mouseExit - dispose");
			// The mouseExit case has no break, so it falls through to here and also hides the
			// tooltip.
			case 12:
				this.tooltip.hide();
				break;
			case 32:
				TooltipManager.LOG.debug("hover");
				this.tooltip.hide();
				Point point = new Point(event.x, event.y);
				// The callback runs before content is checked, so it can set the tooltip text for
				// this point.
				if (this.tooltip.hoverListener != null) {
					this.tooltip.hoverListener.onHover(point);
				}

				if (this.tooltip.content == null) {
					break;
				}

				Display display = this.tooltip.createTooltip(point);
				TooltipManager.LOG.debug("showed " + this.tooltip.delay);
				display.timerExec(this.tooltip.delay, new TooltipTimeout(this));
				break;
			default:
				break;
		}

	}
}
