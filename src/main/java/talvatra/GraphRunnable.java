/*
 * Deferred action that opens a RevisionGraphWindow once a dialog host is supplied. The direction
 * flag and view model come from the creating GraphPanelFactory; the other values were captured
 * when the view was created.
 */
package talvatra;

class GraphRunnable implements ResourceConsumer {
	final LogAnchors context;
	final RepositoryUrl startRevision;
	final BranchHistory filter;
	final LogContext nodeModel;
	final RevisionTarget colors;
	final GraphPanelFactory factory;

	GraphRunnable(GraphPanelFactory factory, LogAnchors context, RepositoryUrl startRevision, BranchHistory filter, LogContext nodeModel, RevisionTarget colors) {
		this.factory = factory;
		this.context = context;
		this.startRevision = startRevision;
		this.filter = filter;
		this.nodeModel = nodeModel;
		this.colors = colors;
	}

	public void accept(DialogHost host) {
		if (host == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The host only has to be non-null; it is not passed on to the window.
		RevisionGraphWindow.open(factory.reverse, context, startRevision, filter, nodeModel, factory.repository, colors);
	}
}
