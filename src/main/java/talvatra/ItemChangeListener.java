/*
 * Reacts to a change in one merge source model. It first lets the owning MergeStateUpdater reapply
 * that item's state to its nodes, then refreshes the selection view with true.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.State;

class ItemChangeListener implements State<MergeSourceModel> {
	@NotNull
	final ActionSelection listener;
	final PathTreeDirectory cache;
	@NotNull
	final MergeStateUpdater owner;

	ItemChangeListener(MergeStateUpdater owner, ActionSelection listener, final PathTreeDirectory cache) {
		this.owner = owner;
		this.listener = listener;
		this.cache = cache;
	}

	public void onChange(final MergeSourceModel item) {
		owner.updateItem(item);
		listener.refresh(true);
	}
}
