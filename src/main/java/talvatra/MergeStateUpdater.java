/*
 * Mirrors each merge source's chosen resolution onto its candidate nodes. The constructor attaches
 * one shared ItemChangeListener to every item and applies each item's state at once. updateAll
 * reapplies every item and then refreshes the selection view. updateItem accepts only flexible
 * items and throws AssertionFailure otherwise.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class MergeStateUpdater {
	private final PathTreeDirectory cache;
	@NotNull
	private final List<MergeSourceModel> items;
	private final ActionSelection listener;

	public MergeStateUpdater(final PathTreeDirectory cache, final List<MergeSourceModel> items, final ActionSelection listener) {
		this.cache = cache;
		this.items = items;
		this.listener = listener;

		final ItemChangeListener itemListener = new ItemChangeListener(this, listener, cache);
		for (final MergeSourceModel item : items) {
			item.addChangeListener(itemListener);
			updateItem(item);
		}
	}

	public void updateAll() {
		for (final MergeSourceModel item : items) {
			updateItem(item);
		}
		listener.refresh(true);
	}

	final void updateItem(final MergeSourceModel item) {
		if (item.isFlexible()) {
			applyItemState(item);
		} else {
			throw new AssertionFailure();
		}
	}

	private void applyItemState(final MergeSourceModel item) {
		for (final CandidateNode listener : item.getListeners()) {
			final RepoPath copyFrom = item.getCopyFrom();
			// The default merge is marked when there is no copy-from. The source model is marked
			// when copyFrom is the source copy-from. Model B is marked for the target copy-from
			// with no merge kind, and model C for the target copy-from with any merge kind. All
			// comparisons are by identity.
			listener.setSelected(MergerFactory.DEFAULT_MERGE_NAME, item.getCopyFrom() == null);
			listener.setSelected(item.getSourceModel(), item.getSourceCopyFrom() != null && copyFrom == item.getSourceCopyFrom());
			listener.setSelected(item.getSourceModelB(), item.getTargetCopyFrom() != null && copyFrom == item.getTargetCopyFrom() && item.getMergeKind() == null);
			listener.setSelected(item.getSourceModelC(), item.getTargetCopyFrom() != null && copyFrom == item.getTargetCopyFrom() && item.getMergeKind() != null);
		}
	}
}
