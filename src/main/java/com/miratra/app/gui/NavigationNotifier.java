package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolTip;
import org.jetbrains.annotations.NotNull;

/**
 * Shows one short message in a balloon at a control: above it for a negative direction, below it
 * otherwise. The balloon hides itself; clear removes it and runs its close task.
 */
public final class NavigationNotifier {
	private ToolTip toolTip;
	private Runnable closeTask;

	public boolean isShowing() {
		return toolTip != null && !toolTip.isDisposed() && toolTip.isVisible();
	}

	public void show(@NotNull String message, int direction, boolean error, @NotNull Control control, @NotNull Runnable closeTask) {
		// Only one balloon at a time: the earlier one is removed and its close task runs first.
		clear();
		final ToolTip tip = new ToolTip(control.getShell(), SWT.BALLOON | (error ? SWT.ICON_ERROR : SWT.ICON_INFORMATION));
		tip.setMessage(message);
		final Point size = control.getSize();
		// At the horizontal middle, on the top edge for a negative direction, else on the bottom
		// edge. A 100x20 control with direction 1 gives 50,20.
		tip.setLocation(control.toDisplay(size.x / 2, direction < 0 ? 0 : size.y));
		// After an automatic hide, isShowing is false, but the close task waits for the next clear
		// or show.
		tip.setAutoHide(true);
		tip.setVisible(true);
		this.toolTip = tip;
		this.closeTask = closeTask;
	}

	public void clear() {
		if (toolTip == null) {
			return;
		}
		if (!toolTip.isDisposed()) {
			toolTip.dispose();
		}
		// Fields are reset before the task runs, so a task that calls show or clear sees no old
		// balloon.
		toolTip = null;
		final Runnable task = closeTask;
		closeTask = null;
		task.run();
	}
}
