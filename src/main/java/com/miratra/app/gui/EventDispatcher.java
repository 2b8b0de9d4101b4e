package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import talvatra.ShellChangeCallback;

/**
 * Watches the display for shell activation and tells each queued callback which shell was active
 * before and which is now; null when no shell of the program is active.
 */
final class EventDispatcher implements Listener {
	private final List callbacks = new ArrayList();
	private Shell activeShell;

	/**
	 * Filters see Activate and Deactivate for every shell of the display.
	 */
	EventDispatcher(final Display display) {
		display.addFilter(SWT.Activate, this);
		display.addFilter(SWT.Deactivate, this);
	}

	void enqueue(final ShellChangeCallback callback) {
		callbacks.add(callback);
	}

	public void handleEvent(final Event event) {
		if (!(event.widget instanceof Shell)) {
			return;
		}
		// A switch between shells arrives as Deactivate, then Activate, so callbacks are told old
		// to null, then null to new.
		final Shell newShell = event.type == SWT.Activate ? (Shell) event.widget : null;
		// Repeated events for an unchanged state are not reported.
		if (newShell == activeShell) {
			return;
		}
		final Shell oldShell = activeShell;
		activeShell = newShell;
		// Iterates over a copy, so a callback may enqueue others; those are told only from the
		// next change.
		for (Iterator it = new ArrayList(callbacks).iterator(); it.hasNext(); ) {
			((ShellChangeCallback) it.next()).onShellChanged(oldShell, newShell);
		}
	}
}
