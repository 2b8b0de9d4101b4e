package talvatra;

import java.util.Iterator;
import java.util.List;

/**
 * Expands the queued nodes in order, parent before child, then lets the state manager react for
 * the node that was first expanded.
 */
class QueuedNodesExpander implements Runnable {
	/**
	 * Parents must come before their children, since nodes are expanded in list order.
	 */
	final List nodes;
	final ObservableTreeNode root;
	final TreeExpansionHandler listener;

	QueuedNodesExpander(TreeExpansionHandler listener, List nodes, ObservableTreeNode root) {
		this.listener = listener;
		this.nodes = nodes;
		this.root = root;
	}

	public void run() {
		Iterator it = this.nodes.iterator();

		while(it.hasNext()) {
			ObservableTreeNode node = (ObservableTreeNode)it.next();
			this.listener.view.treeViewer.setExpandedState(node, true);
			// Each node is announced right after it is expanded.
			this.listener.view.notifyNodeAdded(node);
		}

		// Called once, after the whole chain is expanded, rather than once per node.
		this.listener.view.stateManager.expandNode(this.root);
	}
}
