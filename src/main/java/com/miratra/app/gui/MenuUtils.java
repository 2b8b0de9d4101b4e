package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Attaches pop-up menus to controls and shows them below a control or at the pointer.
 */
public final class MenuUtils {
	private MenuUtils() {
	}

	/**
	 * Makes the menu the control's menu; the menu it had before is disposed only when asked.
	 */
	public static void attach(@NotNull Control control, @Nullable Menu menu, boolean disposePrevious) {
		final Menu previous = control.getMenu();
		control.setMenu(menu);
		// The old menu is kept when it is the new one or already disposed.
		if (disposePrevious && previous != null && previous != menu && !previous.isDisposed()) {
			previous.dispose();
		}
	}

	public static void showMenu(@NotNull Control control, @NotNull Menu menu, boolean atPointer) {
		// Without the pointer, the menu opens at the control's lower left corner.
		final Point location = atPointer ? control.getDisplay().getCursorLocation() : control.toDisplay(0, control.getSize().y);
		menu.setLocation(location.x, location.y);
		menu.setVisible(true);
	}
}
