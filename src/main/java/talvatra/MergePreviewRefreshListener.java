package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards result tree refreshes to the task and keeps no state of its own.
 */
class MergePreviewRefreshListener implements ViewRefreshListener {
	@NotNull
	final MergePreviewTask task;

	MergePreviewRefreshListener(MergePreviewTask task) {
		this.task = task;
	}

	/**
	 * Re-evaluates readiness when the result tree refreshes.
	 */
	public void refresh() {
		task.refresh();
	}
}
