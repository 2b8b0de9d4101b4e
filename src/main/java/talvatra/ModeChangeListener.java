/*
 * Refreshes the bound MergePreviewTask whenever the focused mode changes, so its readiness follows
 * the new mode.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.FocusChangeListener;

class ModeChangeListener implements FocusChangeListener {
	@NotNull
	final MergePreviewTask task;

	ModeChangeListener(MergePreviewTask task) {
		this.task = task;
	}

	public void onFocusChanged() {
		task.refresh();
	}
}
