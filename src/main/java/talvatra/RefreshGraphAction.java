/*
 * Menu action that reloads merge information. It invalidates the merge context, gathers one
 * MergeOptions per entry of the current result, and submits a loader built by the context. A
 * MergeRefreshHandler receives the results. The action is enabled only while the selection source
 * is not busy.
 */
package talvatra;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RefreshGraphAction extends SelectionAction {
	private final DialogHost callback;
	private final RequestHandler sink;
	private final MergeContext model;

	public RefreshGraphAction(MergeContext model, LogEntryProvider logModel, RequestHandler sink, DialogHost callback) {
		super(logModel);
		if (logModel == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.model = model;
		this.sink = sink;
		this.callback = callback;
		logModel.addAction(this);
	}

	protected boolean canRun(LogSelectionSource source) {
		if (source == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return !source.isBusy();
	}

	protected void refreshGraph(LogSelectionSource source) {
		if (source == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Invalidation happens before the entry list is read from the current result.
		model.invalidate();
		// The set is a HashSet, so MergeOptions values that compare equal are submitted once.
		Set set = collectRevisions(model.getCurrentResult().getEntryList(), new HashSet<>());
		MergeRefreshHandler handler = new MergeRefreshHandler(model);
		// Refresh runs through the request handler, and results come back to the handler.
		sink.submit(model.createMergeInfoLoader(set, source.getProvider(), handler, callback));
	}

	/**
	 * Adds to the given set and returns it; every list element must be a MergeNode or the cast
	 * fails.
	 */
	private static Set collectRevisions(List nodes, Set revisions) {
		for (MergeNode node : (List<MergeNode>) nodes) {
			revisions.add(new MergeOptions(node.getRevisionId(), node.getCopySource()));
		}
		return revisions;
	}

	@Override
	protected void perform(Object o) {
		refreshGraph((LogSelectionSource) o);
	}

	@Override
	protected boolean isEnabled(Object o) {
		return canRun((LogSelectionSource) o);
	}
}
