/*
 * Answers the lazy viewer's requests for items and child counts directly from the
 * ObservableTreeNode structure. A NodeHolder parent always has exactly one child, its held node.
 * Any other parent is cast to ObservableTreeNode.
 */
package talvatra;

import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LazyContentProvider
		implements ILazyTreeContentProvider {

	@NotNull
	final LargeTreeView view;

	LazyContentProvider(final LargeTreeView view) {
		this.view = view;
	}

	public void updateElement(
			@Nullable final Object parent,
			final int slot) {
		// Requests with no parent are ignored.
		if (parent == null) {
			return;
		}

		if (parent instanceof NodeHolder) {
			Diagnostics.check(slot == 0);

			final NodeHolder holder = (NodeHolder) parent;
			final ObservableTreeNode node = holder.node;
			view.treeViewer.replace(holder, 0, node);
			view.treeViewer.setChildCount(node, node.getChildCount());
		} else {
			final ObservableTreeNode parentNode = (ObservableTreeNode) parent;
			// Slots at or past the node's current child count are skipped; for example, a request
			// for slot 5 under a node that now has 3 children does nothing.
			if (slot < parentNode.getChildCount()) {
				final ObservableTreeNode slotNode = parentNode.getChild(slot);
				view.treeViewer.replace(parent, slot, slotNode);
				// Setting the child count right after replace lets the viewer show an expander
				// without loading the children.
				view.treeViewer.setChildCount(slotNode, slotNode.getChildCount());
			}
		}
	}

	public void updateChildCount(
			final Object node,
			final int currentChildCount) {
		if (node instanceof NodeHolder) {
			view.treeViewer.setChildCount(node, 1);
		} else {
			final ObservableTreeNode n = (ObservableTreeNode) node;
			final int newChildCount = n.getChildCount();
			view.treeViewer.setChildCount(node, newChildCount);
		}
	}

	@Nullable
	public Object getParent(final Object element) {
		// Every element must be an ObservableTreeNode; the result is null for a node without a
		// parent.
		return ((ObservableTreeNode) element).getParent();
	}

	public void dispose() {
	}

	public void inputChanged(
			@Nullable final Viewer dummy1,
			@Nullable final Object dummy2,
			@Nullable final Object dummy3) {
	}
}
