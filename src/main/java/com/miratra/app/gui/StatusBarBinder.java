package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import talvatra.StatusLabel;

/**
 * Shows the description of the menu item armed in a window's menus in a status bar cell, under a
 * key of its own, until the menu is hidden.
 */
public final class StatusBarBinder {

	private StatusBarBinder() {
	}

	public static void bind(@NotNull BaseWindow window, @NotNull final StatusLabel label, @NotNull final Comparable key) {
		final Shell shell = window.getShell();
		final Listener listener = new Listener() {
			public void handleEvent(Event event) {
				// Display filters see the events of every window, so only items in this window's
				// menus count.
				if (event.type == SWT.Arm && event.widget instanceof MenuItem) {
					final MenuItem item = (MenuItem) event.widget;
					if (item.getParent().getShell() == shell) {
						// The tooltip text is the description; a null one clears the cell.
						label.set(key, item.getToolTipText());
					}
				} else if (event.type == SWT.Hide && event.widget instanceof Menu && ((Menu) event.widget).getShell() == shell) {
					label.set(key, null);
				}
			}
		};
		// A display filter also covers menus and items made later.
		shell.getDisplay().addFilter(SWT.Arm, listener);
		shell.getDisplay().addFilter(SWT.Hide, listener);
		// Filters are removed on dispose, or the display would keep the listener and the shell.
		shell.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				shell.getDisplay().removeFilter(SWT.Arm, listener);
				shell.getDisplay().removeFilter(SWT.Hide, listener);
			}
		});
	}
}
