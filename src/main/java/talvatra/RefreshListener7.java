package talvatra;

import org.jetbrains.annotations.NotNull;

class RefreshListener7 implements Refreshable2 {
	@NotNull
	final MergePreviewTask task;

	RefreshListener7(MergePreviewTask task) {
		this.task = task;
	}

	/**
	 * Re-evaluates readiness when the result tree refreshes.
	 */
	public void refresh() {
		task.refresh();
	}
}
