package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * Opens pop-up menus beside the control they belong to.
 */
public final class PopupMenus {

	/**
	 * Opens the menu at the mouse pointer, or else below the control's lower left corner.
	 */
	public static void show(Control control, Menu menu, boolean atCursor) {
		final Point location;
		if (atCursor) {
			location = control.getDisplay().getCursorLocation();
		}
		else {
			final Rectangle bounds = control.getBounds();
			// The bounds are in the parent's coordinates, so the parent converts them; y plus
			// height is the lower edge.
			location = control.getParent().toDisplay(bounds.x, bounds.y + bounds.height);
		}
		// The location must be set before the menu is shown, or it opens at its old place.
		menu.setLocation(location);
		menu.setVisible(true);
	}

	private PopupMenus() {
	}
}
