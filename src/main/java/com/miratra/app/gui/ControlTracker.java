package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * Shows on the added controls, by their cursor, that one of its sources is busy. Controls may be
 * added after a source has started.
 */
public final class ControlTracker {

	private final List controls = new ArrayList();
	private int busyCount;

	public ControlSource getSource() {
		return new ControlSource(this);
	}

	public void add(Control control) {
		controls.add(control);
		update(control);
	}

	/**
	 * Each source calls this only when its own state flips, so the count is the number of sources
	 * busy now.
	 */
	void setBusy(boolean busy) {
		busyCount += busy ? 1 : -1;
		for (Iterator it = controls.iterator(); it.hasNext();) {
			update((Control) it.next());
		}
	}

	/**
	 * Disposed controls stay in the list and are skipped here; a null cursor brings back the
	 * default one.
	 */
	private void update(Control control) {
		if (control.isDisposed()) {
			return;
		}
		control.setCursor(busyCount > 0 ? control.getDisplay().getSystemCursor(SWT.CURSOR_APPSTARTING) : null);
	}
}
