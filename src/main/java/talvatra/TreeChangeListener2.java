/*
 * Refreshes the bound MergePreviewTask whenever the result tree passes a collection of nodes; the
 * nodes themselves are ignored.
 */
package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

class TreeChangeListener2 implements CollectionConsumer<CandidateNode> {
	@NotNull
	final MergePreviewTask task;

	TreeChangeListener2(MergePreviewTask task) {
		this.task = task;
	}

	public void accept(@NotNull final Collection<CandidateNode> nodes) {
		task.refresh();
	}
}
