/*
 * Receives the control-relative mouse point each time a hover event reaches HoverListener.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;

public interface HoverCallback {
	void onHover(Point point);
}
