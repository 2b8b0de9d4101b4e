/*
 * Background SVN task that rescans every loaded directory under a root. doRun walks the root's
 * node tree breadth-first, keeps the root and each sorted node, and scans them all with one
 * DirectoryScanner call. It resets the browser's load controller even if the scan throws. It
 * returns a ListResult that reloads the tree afterwards.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

final class ListOperation extends SvnTask {
	private final RootPathNode root;
	final RepositoryBrowser browser;


	public ListOperation(RootPathNode root, RepositoryBrowser browser, SessionRepositoryProvider repositoryProvider, DialogHost context) {
		super(repositoryProvider, context);
		if (root == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (browser == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (repositoryProvider == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if (context == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else {
			this.browser = browser;
			this.root = root;
		}
	}

	@Override
	public ResourceConsumer doRun(Repository repo, ProgressLog progressMonitor, ApplyOptions context) {


		// Used as a FIFO queue: remove(0) takes the oldest entry, so parents reach scheduledNodes
		// before their children.
		List tobeFetchedNodeList = new ArrayList(); //Queue
		List scheduledNodes = new ArrayList();


		tobeFetchedNodeList.add(root);

		while(!tobeFetchedNodeList.isEmpty()) {
			PathNode node = (PathNode)tobeFetchedNodeList.remove(0);
			if(node.isSorted() || node==root) { //only sorted Node and rootNode should be added
				scheduledNodes.add(node);
			}

			// Children of unsorted nodes are still queued, so sorted nodes below an unsorted one
			// are kept.
			tobeFetchedNodeList.addAll(node.getChildren());
		}

		try {
			NodeTreeListener navigator = this.browser.getNavigator();
			new DirectoryScanner(this.root, navigator).scan(scheduledNodes, repo, progressMonitor, context);
		} finally {
			this.browser.cancelLoad();
		}

		return new ListResult(this);
	}
}
