/*
 * Turns model change callbacks into invalidations of the lazy tree: affected items are cleared and
 * given their new child count, so the viewer asks LazyContentProvider again. Inserted nodes are
 * also queued in the view's pendingItems for loading and column packing. While the view is
 * updating, refreshes are skipped and flushing waits for onEndUpdate, which reloads everything.
 */
package talvatra;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

import org.jetbrains.annotations.NotNull;

final class TreeItemUpdater
		implements TreeChangeListener {

	@NotNull
	final LargeTreeView view;

	TreeItemUpdater(final LargeTreeView view) {
		this.view = view;
	}

	public void insertChild(
			@NotNull final ObservableTreeNode child,
			final int index) {
		// Refreshes the parent's item because its child count changed.
		refreshItem(child.getParent());

		// Queues only while loaded plus queued stays below maxItems: with maxItems 10, loadedCount
		// 8 and two pending, a new insert is not queued.
		if (view.pendingItems.size() + view.loadedCount < view.maxItems) {
			view.pendingItems.add(child);
		}

		if (!view.isUpdating()) {
			view.flushPendingItems();
		}
	}

	public void removeChild(
			@NotNull final ObservableTreeNode parent,
			@NotNull final ObservableTreeNode node) {
		refreshItem(parent);
	}

	public void refreshNode(@NotNull final ObservableTreeNode item) {
		refreshItem(item);
	}

	private void refreshItem(@NotNull final ObservableTreeNode item) {
		if (view.isUpdating()) {
			return;
		}

		final Widget w = view.treeViewer.testFindItem(item);
		// With no item found, the node is taken to be the tree's top level, and the tree itself is
		// reset; a visible root is the one top item.
		if (w != null && w instanceof TreeItem) {
			final TreeItem wi = (TreeItem) w;
			// With false, only the direct children's cached data is cleared; deeper items keep
			// theirs.
			wi.clearAll(false);
			wi.setItemCount(item.getChildCount());
		} else {
			final Tree tree = view.treeViewer.getTree();
			tree.clearAll(false);
			// A visible root is the single top-level item, so the count is 1 rather than the
			// node's child count.
			tree.setItemCount(view.isRootVisible() ? 1 : item.getChildCount());
		}
	}

	public void updateNode(@NotNull final ObservableTreeNode node) {
		if (view.isUpdating()) {
			return;
		}

		final ObservableTreeNode parent = node.getParent();
		// A parentless node is the root, so every top-level item is cleared.
		if (parent == null) {
			view.treeViewer.getTree().clearAll(false);
		} else {
			// The node is cleared by its index under the parent's item, or under the tree itself
			// when the parent has no item.
			final int nodeIndex = parent.indexOfChild(node);

			final Widget w = view.treeViewer.testFindItem(parent);
			if (w != null && w instanceof TreeItem) {
				final TreeItem wi = (TreeItem) w;
				wi.clear(nodeIndex, false);
			} else {
				view.treeViewer.getTree().clear(nodeIndex, false);
			}
		}

		// Where owner draw is supported, the node's bounds are also repainted; the final false
		// leaves child controls out of the redraw.
		if (Platform2.isOwnerDrawSupported()) {
			final Rectangle bounds = view.getItemBounds(node);
			if (bounds != null) {
				view.treeViewer.getTree().redraw(
						bounds.x,
						bounds.y,
						bounds.width,
						bounds.height,
						false
				);
			}
		}
	}
}
