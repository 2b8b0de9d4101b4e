/*
 * Relays viewer expand and collapse events to the NodeTreeView and its state manager, and can
 * defer the expansion of single-child chains.
 */
package talvatra;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.Display;

final class TreeExpansionHandler implements ITreeViewerListener {
	final NodeTreeView view;

	TreeExpansionHandler(NodeTreeView view) {
		this.view = view;
	}

	public void treeCollapsed(TreeExpansionEvent event) {
		ObservableTreeNode node = (ObservableTreeNode)event.getElement();
		this.view.notifyNodeRemoved(node);
		this.view.stateManager.invalidateNode(node);
	}

	public void treeExpanded(TreeExpansionEvent event) {
		ObservableTreeNode node = (ObservableTreeNode)event.getElement();
		this.view.notifyNodeAdded(node);
		Display display = this.view.treeViewer.getTree().getDisplay();
		if(this.view.autoExpand && node.getChildCount() == 1) {
			// collect the chain of single-child descendants and expand it later
			ObservableTreeNode child = node.getChild(0);
			ArrayList chain = new ArrayList();

			// With node→A→B→C, where A and B each have one child and C has two, the walk collects
			// [A, B] and stops at C.
			while(child.getChildCount() == 1) {
				chain.add(child);
				child = child.getChild(0);
			}

			// asyncExec runs the expander after this event returns, and this branch does not call
			// expandNode on the state manager.
			display.asyncExec(new QueuedNodesExpander(this, chain, node));
		} else {
			this.view.stateManager.expandNode(node);
		}

	}
}
