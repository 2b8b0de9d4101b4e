/*
 * Callback interface through which an SWT Menu is handed over via acceptMenu.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Menu;

public interface MenuAcceptor {
	void acceptMenu(Menu menu);
}
