/*
 * Reports expanded and collapsed nodes to the view. When wrapInput is set and the expanded node
 * has exactly one child, it also auto-expands the chain of single-child descendants below it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.Display;

import org.jetbrains.annotations.NotNull;

final class ExpansionListener
		implements ITreeViewerListener {

	@NotNull
	final LargeTreeView view;

	ExpansionListener(final LargeTreeView view) {
		this.view = view;
	}

	public void treeCollapsed(final TreeExpansionEvent e) {
		final ObservableTreeNode node = (ObservableTreeNode) e.getElement();
		view.notifyNodeRemoved(node);
	}

	public void treeExpanded(final TreeExpansionEvent e) {
		final ObservableTreeNode node = (ObservableTreeNode) e.getElement();
		view.notifyNodeAdded(node);

		final Display display = view.treeViewer.getTree().getDisplay();

		// Example: A expands with one child B, B has one child C, C has two children; the loop
		// collects only B, and expanding B shows C.
		if (view.wrapInput && node.getChildCount() == 1) {
			ObservableTreeNode child = node.getChild(0);

			final List nodes = new ArrayList();
			while (child.getChildCount() == 1) {
				nodes.add(child);
				child = child.getChild(0);
			}

			// Posted to run on the UI thread after this listener returns.
			display.asyncExec(new ExpandChainRunnable(this, nodes));
		}
	}
}
