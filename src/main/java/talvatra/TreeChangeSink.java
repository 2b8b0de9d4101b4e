/*
 * Receives model change callbacks for a NodeTreeView. Each of the four callbacks first asks
 * whether the view is in a batched update. If it is, the callback only records the node in the
 * matching pendingChanges list. Otherwise it updates the JFace viewer at once and then tells the
 * view's state manager.
 */
package talvatra;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Tree;
import org.jetbrains.annotations.NotNull;

final class TreeChangeSink implements TreeChangeListener {
	final NodeTreeView view;

	TreeChangeSink(NodeTreeView view) {
		this.view = view;
	}

	public void insertChild(@NotNull ObservableTreeNode node, int index) {
		if(node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// During a batch only the node is kept and the index is dropped, since onEndUpdate
			// refreshes the whole viewer.
			if(this.view.isUpdating()) {
				this.view.pendingChanges.inserted.add(node);
			} else {
				this.view.treeViewer.insert(node.getParent(), node, index);
				this.view.stateManager.nodeInserted(node);
			}

		}
	}

	public void removeChild(@NotNull ObservableTreeNode parent, @NotNull ObservableTreeNode child) {
		if(parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if(child == null) {
			throw new IllegalArgumentException(
					"Argument 1 for @NotNull parameter must not be null");
		} else {
			if(this.view.isUpdating()) {
				this.view.pendingChanges.removed.add(child);
			} else {
				this.view.treeViewer.remove(child);
				this.view.stateManager.nodeRemoved(child);
			}

		}
	}

	public void refreshNode(@NotNull ObservableTreeNode node) {
		if(node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			if(this.view.isUpdating()) {
				this.view.pendingChanges.refreshed.add(node);
			} else {
				this.view.treeViewer.refresh(node);
				this.view.stateManager.invalidateNode(node);
			}

		}
	}

	public void updateNode(@NotNull ObservableTreeNode node) {
		if(node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			if(this.view.isUpdating()) {
				this.view.pendingChanges.updated.add(node);
			} else {
				this.view.treeViewer.update(node, null);
				Rectangle bounds = this.view.getItemBounds(node);
				// The row is redrawn across the full client width rather than just the item
				// bounds, so every column repaints; null bounds mean there is no visible item, and
				// the redraw is skipped.
				if(bounds != null) {
					Tree tree = this.view.treeViewer.getTree();
					int width = tree.getClientArea().width;
					tree.redraw(bounds.x, bounds.y, width, bounds.height, false);
				}

				this.view.stateManager.refreshLabel(node);
			}

		}
	}
}
