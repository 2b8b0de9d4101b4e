/*
 * Carries a direction flag, the UI view model and an optional repository location. createGraphView
 * resolves a RevisionTarget from that location and the cancel token, then returns a GraphRunnable
 * that opens the window with them.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public final class GraphPanelFactory implements RevisionGraphFactory {
	final UiSettings repository;
	private final RepositoryLocation settings;
	final boolean reverse;

	public GraphPanelFactory(boolean reverse, UiSettings repository, RepositoryLocation settings) {
		this.reverse = reverse;
		this.repository = repository;
		this.settings = settings;
	}

	@Override
	public ResourceConsumer createGraphView(LogAnchors anchors, RepositoryUrl url, BranchHistory history, LogContext context, CancelToken cancel) throws SVNException {
		RevisionTarget target = RevisionTarget.create(settings, cancel);
		return new GraphRunnable(this, anchors, url, history, context, target);
	}
}
