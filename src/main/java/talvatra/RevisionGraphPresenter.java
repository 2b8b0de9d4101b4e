/*
 * Returned by RevisionGraphLoader. accept opens the graph dialog for the working copy location.
 * The dialog's result comes back through GraphLoadedHandler to showGraph, which builds a
 * RevisionGraphTask and runs it as a session command titled "Revision Graph".
 */
package talvatra;

import java.util.List;

class RevisionGraphPresenter implements ResourceConsumer {
	final boolean reverse;
	final FixedUrlRevision tree;
	final LogContext nodes;
	final RepositoryUrl head;
	final List paths;
	final RevisionGraphLoader loader;

	RevisionGraphPresenter(RevisionGraphLoader loader, boolean reverse, FixedUrlRevision tree, LogContext nodes, RepositoryUrl head, List paths) {
		this.loader = loader;
		this.reverse = reverse;
		this.tree = tree;
		this.nodes = nodes;
		this.head = head;
		this.paths = paths;
	}

	@Override
	public void accept(DialogHost host) {
		if (host == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		RevisionGraphConflictAction.showRevisionGraph(reverse, tree.getUrl(), nodes, head, new GraphLoadedHandler(this, host), host);
	}

	final void showGraph(Pair pair, DialogHost host) {
		RepositoryUrl url = (RepositoryUrl) pair.getFirst();
		boolean booleanValue = ((Boolean) pair.getSecond()).booleanValue();
		// Uses the location of the first mapped path; an empty path list throws here.
		RepositoryLocation location = ((ChangePath) paths.get(0)).getLocation();
		// The factory gets the inverted flag, while accept passes the original flag to the dialog.
		GraphPanelFactory factory = new GraphPanelFactory(!reverse, nodes.getHost().getViewModel(), location);
		RevisionGraphTask task = new RevisionGraphTask(UrlRevision.fromFixed(tree), location, url, booleanValue, factory, host, nodes);
		loader.session.runCommand(new CommandFactoryAdapter(task), ViewSpec.create("Revision Graph"));
	}
}
