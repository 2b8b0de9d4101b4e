/*
 * Delayed task, scheduled by HoverListener, that hides the tooltip; its constructor claims the
 * next hover token.
 */
package com.miratra.app.gui;

class TooltipTimeout implements Runnable {
	private final int token;
	final HoverListener handler;

	TooltipTimeout(final HoverListener handler) {
		this.handler = handler;
		// Example: two hovers create tokens 1 and 2; when the first timer fires, hoverToken is 2,
		// so that timer returns without hiding.
		this.token = ++handler.tooltip.hoverToken;
	}

	public void run() {
		// only the most recently scheduled timeout hides the tooltip
		if (this.handler.tooltip.hoverToken != this.token) {
			return;
		}
		else {
			TooltipManager.LOG.debug("timeout - dispose");
			this.handler.tooltip.hide();
		}
	}
}
