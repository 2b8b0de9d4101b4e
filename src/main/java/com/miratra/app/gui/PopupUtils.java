package com.miratra.app.gui;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Opens the pop-up menu that belongs to a control: its own, or else the nearest one of its parents
 * up to the shell.
 */
public final class PopupUtils {

	public static void showPopup(@NotNull Control anchor, @NotNull Shell shell, boolean atCursor) {
		// Walks up the parents and stops after the shell; if the shell is no ancestor, it runs to
		// the top.
		for (Control control = anchor; control != null; control = control == shell ? null : control.getParent()) {
			final Menu menu = control.getMenu();
			// A disposed menu is passed over and the search goes on upward.
			if (menu != null && !menu.isDisposed()) {
				// The menu is placed at the anchor even when a parent owns it.
				PopupMenus.show(anchor, menu, atCursor);
				return;
			}
		}
	}

	private PopupUtils() {
	}
}
