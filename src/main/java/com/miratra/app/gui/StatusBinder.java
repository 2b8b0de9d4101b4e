package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import talvatra.Action;
import talvatra.StatusLabel;

/**
 * Shows in a status label the description of the menu item of a window that the mouse is on,
 * until the menu closes.
 */
public final class StatusBinder {

	public static void bind(@NotNull final BaseWindow window, @NotNull final StatusLabel label, @NotNull final Comparable priority) {
		final Shell shell = window.getShell();
		// The display is kept so the dispose listener removes the filters from the same one.
		final Display display = shell.getDisplay();
		final Listener filter = new Listener() {
			public void handleEvent(Event event) {
				// An event may still come in after the shell is disposed, before the filters are
				// removed.
				if (shell.isDisposed()) {
					return;
				}
				if (event.type == SWT.Arm && event.widget instanceof MenuItem && ((MenuItem) event.widget).getParent().getShell() == shell) {
					// The action is read from widget data under its class name; an item without
					// one clears the label.
					final Object action = event.widget.getData(Action.class.getName());
					label.set(priority, action instanceof Action ? ((Action) action).getDescription() : null);
				}
				else if (event.type == SWT.Hide && event.widget instanceof org.eclipse.swt.widgets.Menu
						&& ((org.eclipse.swt.widgets.Menu) event.widget).getShell() == shell) {
					label.set(priority, null);
				}
			}
		};
		// Filters on the display catch items and menus made after bind.
		display.addFilter(SWT.Arm, filter);
		display.addFilter(SWT.Hide, filter);
		// Without removal, the display would keep the filter and the window alive.
		shell.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				display.removeFilter(SWT.Arm, filter);
				display.removeFilter(SWT.Hide, filter);
			}
		});
	}

	private StatusBinder() {
	}
}
