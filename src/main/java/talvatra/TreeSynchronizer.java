package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Brings the children of a tree's nodes in line with the values an adapter gives. Nodes that still
 * stand for a value are kept and handed the value, so their expansion and selection stay; the
 * others are removed, and new values get new nodes at their place.
 */
final class TreeSynchronizer {
	private TreeSynchronizer() {
	}

	/**
	 * The mode tells how many levels below the input's children are brought in line as well; a
	 * deeper node is only when it already has children.
	 */
	static void update(@NotNull TreeViewerBase tree, @NotNull TreeAdapter adapter, @NotNull RecursionMode mode) {
		final ObservableTreeNode input = tree.getInput();
		if (input != null) {
			update(input, adapter, mode.levels);
		}
	}

	/**
	 * Brings every loaded level in line. Selected nodes that were replaced are selected again when
	 * a new node has the same key.
	 */
	static void updateWithKeys(@NotNull TreeViewerBase tree, @NotNull TreeAdapter adapter, @NotNull NodeKeyFunction keys) {
		final ObservableTreeNode input = tree.getInput();
		if (input == null) {
			return;
		}
		// Keys are taken before the update, since nodes that get replaced drop out of the
		// selection.
		final Set selectedKeys = new HashSet();
		for (Iterator iterator = tree.getSelectionList().iterator(); iterator.hasNext(); ) {
			selectedKeys.add(keys.keyOf((ObservableTreeNode) iterator.next()));
		}
		// Integer.MAX_VALUE visits every level; the decrement never runs out on a real tree.
		update(input, adapter, Integer.MAX_VALUE);
		// Selection is restored only if something was selected and the update left nothing
		// selected.
		if (selectedKeys.isEmpty() || !tree.getSelectionList().isEmpty()) {
			return;
		}
		final List selection = new ArrayList();
		collectByKey(input, keys, selectedKeys, selection);
		tree.setSelections(selection);
	}

	private static void update(@NotNull ObservableTreeNode node, @NotNull TreeAdapter adapter, int levels) {
		final List values = adapter.getChildren(node);
		// A copy, because removing and inserting below changes node.getChildren() during the walk.
		final List children = new ArrayList(node.getChildren());
		int index = 0;
		int childIndex = 0;
		// Values and children must both follow adapter.compare order; this is a single merge pass.
		// E.g. children [a, c, d], values [a, b, d]: a kept, b inserted at 1, c removed, d kept.
		for (Iterator iterator = values.iterator(); iterator.hasNext(); ) {
			final Object value = iterator.next();
			// Children ordered before the value stand for no value any more.
			while (childIndex < children.size() && adapter.compare((ObservableTreeNode) children.get(childIndex), value) < 0) {
				node.removeChild((ObservableTreeNode) children.get(childIndex));
				childIndex++;
			}
			// A matching child is kept and only invalidated when the adapter reports a changed
			// value.
			if (childIndex < children.size() && adapter.compare((ObservableTreeNode) children.get(childIndex), value) == 0) {
				final ObservableTreeNode child = (ObservableTreeNode) children.get(childIndex);
				if (adapter.needsUpdate(child, value)) {
					child.invalidate();
				}
				childIndex++;
			}
			else {
				// index counts values seen so far, which is the new node's position, since
				// unmatched earlier children are already gone.
				node.insertChild(index, adapter.createNode(value));
			}
			index++;
		}
		// Children after the last value stand for none and are removed.
		for (; childIndex < children.size(); childIndex++) {
			node.removeChild((ObservableTreeNode) children.get(childIndex));
		}

		for (Iterator iterator = new ArrayList(node.getChildren()).iterator(); iterator.hasNext(); ) {
			final ObservableTreeNode child = (ObservableTreeNode) iterator.next();
			// Within the level budget every child is visited; beyond it only children that already
			// have some, so unloaded nodes stay unloaded.
			if (levels > 0 || child.hasChildren()) {
				update(child, adapter, levels > 0 ? levels - 1 : 0);
			}
		}
	}

	private static void collectByKey(ObservableTreeNode node, NodeKeyFunction keys, Collection wanted, List result) {
		for (Iterator iterator = node.getChildren().iterator(); iterator.hasNext(); ) {
			final ObservableTreeNode child = (ObservableTreeNode) iterator.next();
			if (wanted.contains(keys.keyOf(child))) {
				result.add(child);
			}
			collectByKey(child, keys, wanted, result);
		}
	}
}
