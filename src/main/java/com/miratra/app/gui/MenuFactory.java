package com.miratra.app.gui;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Makes a popup menu on the given shell.
 */
public interface MenuFactory {
	/**
	 * Must return a menu; null is not allowed.
	 */
	@NotNull
	Menu createMenu(@NotNull Shell shell);
}
