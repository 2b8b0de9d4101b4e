package talvatra;

import java.util.Iterator;
import java.util.List;

/**
 * Expands the queued nodes in order, parent before child, then lets the state manager react for
 * the node that was first expanded.
 */
class ExpandRunnable2 implements Runnable {
	final List nodes;
	final TreeNode2 root;
	final TreeExpansionHandler listener;

	ExpandRunnable2(TreeExpansionHandler listener, List nodes, TreeNode2 root) {
		this.listener = listener;
		this.nodes = nodes;
		this.root = root;
	}

	public void run() {
		Iterator it = this.nodes.iterator();

		while(it.hasNext()) {
			TreeNode2 node = (TreeNode2)it.next();
			this.listener.view.treeViewer.setExpandedState(node, true);
			this.listener.view.notifyNodeAdded(node);
		}

		// Called once, after the whole chain is expanded, rather than once per node.
		this.listener.view.stateManager.expandNode(this.root);
	}
}
