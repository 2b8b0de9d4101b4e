package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows on a shell, by its cursor, that one of the sinks it created is busy. The shell is attached
 * once it exists; sinks may start before that.
 */
public final class ProgressSource {

	private Shell shell;
	private int busyCount;

	public ProgressSink createSink() {
		return new ProgressSink(this);
	}

	public void attach(Shell shell) {
		// Applies the current count at once, so sinks that went busy before attach still show.
		this.shell = shell;
		update();
	}

	void setBusy(boolean busy) {
		// Counts the sinks that are busy; each sink adds at most one.
		busyCount += busy ? 1 : -1;
		update();
	}

	private void update() {
		if (shell == null || shell.isDisposed()) {
			return;
		}
		// A null cursor gives the shell its default cursor back.
		shell.setCursor(busyCount > 0 ? shell.getDisplay().getSystemCursor(SWT.CURSOR_APPSTARTING) : null);
	}
}
