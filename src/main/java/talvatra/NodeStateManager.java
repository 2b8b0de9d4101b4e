package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps the measured widths of the rows of a node tree while the nodes, their expansion and their
 * labels stay as they are, and finds the link under a point. A row whose state changes is measured
 * again and redrawn.
 */
final class NodeStateManager {
	private final NodeTreeView view;
	private final Map widths = new HashMap();
	private NodeLabelProvider labelProvider;

	NodeStateManager(@NotNull NodeTreeView view, @NotNull List nodes, @NotNull NodeViewFactory viewFactory, @NotNull Filter decider) {
		this.view = view;
	}

	void setLabelProvider(@NotNull NodeLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	public void rebuild() {
		widths.clear();
	}

	/**
	 * The width of the row's icon and text, or null before the rows can be painted.
	 */
	public Integer measureNodeWidth(@NotNull ObservableTreeNode node) {
		Integer width = (Integer) widths.get(node);
		// Without a label provider nothing is measured or cached, so later calls measure once one
		// is set.
		if (width == null && labelProvider != null) {
			final Tree tree = view.getTreeViewer().getTree();
			// A GC holds a native resource, so it is disposed in finally even if measuring throws.
			final GC gc = new GC(tree);
			try {
				width = Integer.valueOf(labelProvider.computeSize(gc, node, tree).x);
			} finally {
				gc.dispose();
			}
			widths.put(node, width);
		}
		return width;
	}

	/**
	 * The row shows the expansion of the node, so it is measured and drawn again.
	 */
	public void nodeStateChanged(@NotNull ObservableTreeNode node) {
		refreshLabel(node);
	}

	public void expandNode(@NotNull ObservableTreeNode node) {
		refreshLabel(node);
	}

	public void invalidateNode(@NotNull ObservableTreeNode node) {
		widths.remove(node);
	}

	public void nodeInserted(@NotNull ObservableTreeNode node) {
		widths.remove(node);
	}

	public void nodeRemoved(@NotNull ObservableTreeNode node) {
		widths.remove(node);
		// Children are dropped too, because removing a node removes its whole subtree.
		for (Iterator iterator = node.getChildren().iterator(); iterator.hasNext(); ) {
			nodeRemoved((ObservableTreeNode) iterator.next());
		}
	}

	public void refreshLabel(@NotNull ObservableTreeNode node) {
		widths.remove(node);
		// The cached width is dropped even when the tree is gone; only the redraw is skipped.
		if (!view.isTreeDisposed()) {
			view.getTreeViewer().update(node, null);
		}
	}

	public void applyPendingChanges(@NotNull PendingChanges changes) {
		// Removals come first, then insertions, refreshes and updates. Only updated rows are
		// redrawn; the others just lose their cached width.
		for (Iterator iterator = changes.removed.iterator(); iterator.hasNext(); ) {
			nodeRemoved((ObservableTreeNode) iterator.next());
		}
		for (Iterator iterator = changes.inserted.iterator(); iterator.hasNext(); ) {
			nodeInserted((ObservableTreeNode) iterator.next());
		}
		for (Iterator iterator = changes.refreshed.iterator(); iterator.hasNext(); ) {
			invalidateNode((ObservableTreeNode) iterator.next());
		}
		for (Iterator iterator = changes.updated.iterator(); iterator.hasNext(); ) {
			refreshLabel((ObservableTreeNode) iterator.next());
		}
	}

	/**
	 * The data of the link under the point of the tree, or null.
	 */
	public String getTextAt(@NotNull Point point) {
		if (labelProvider == null) {
			return null;
		}
		final TreeItem item = view.getTreeViewer().getTree().getItem(point);
		if (item == null || !(item.getData() instanceof ObservableTreeNode)) {
			return null;
		}
		final Rectangle bounds = item.getBounds();
		// The point is made relative to the row; (120, 45) in a row at (20, 40) becomes (100, 5).
		return labelProvider.getTextAt(item.getData(), new Point(point.x - bounds.x, point.y - bounds.y));
	}
}
