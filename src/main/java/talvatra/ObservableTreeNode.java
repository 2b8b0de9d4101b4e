package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a tree model. Structural changes are reported to the listeners of the node and of all
 * its ancestors, so a viewer listening on the root sees every change below it.
 */
public abstract class ObservableTreeNode {
	@Nullable
	private ObservableTreeNode parent;
	private final List children = new ArrayList();
	private final List listeners = new ArrayList(1);

	/**
	 * Collects the proper ancestors of all given nodes.
	 */
	@NotNull
	public static Set collectAncestors(@NotNull Collection nodes) {
		// The given nodes themselves are only included when they are an ancestor of another given
		// node.
		final Set result = new HashSet();
		for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {
			ObservableTreeNode ancestor = ((ObservableTreeNode) iterator.next()).getParent();
			// Climbing stops at an ancestor already collected, since all of its ancestors are in
			// the set too.
			while (ancestor != null && result.add(ancestor)) {
				ancestor = ancestor.getParent();
			}
		}
		return result;
	}

	/**
	 * Orders node paths as the tree shows them: by child index from the root down, a parent before
	 * its descendants.
	 */
	public static int compare(@NotNull OptionChain path1, @NotNull OptionChain path2) {
		// Both paths must start at the same root. That is why the comparison starts at index 1.
		final int size = Math.min(path1.size(), path2.size());
		for (int i = 1; i < size; i++) {
			final ObservableTreeNode node1 = path1.get(i);
			final ObservableTreeNode node2 = path2.get(i);
			if (node1 != node2) {
				final ObservableTreeNode parent = path1.get(i - 1);
				// Example: with a at index 0 and b at index 1 under root r, [r, a, c] against [r,
				// b] gives 0 - 1 = -1.
				return parent.indexOfChild(node1) - parent.indexOfChild(node2);
			}
		}
		// On a shared prefix the shorter path comes first, so [r, a] sorts before [r, a, c].
		return path1.size() - path2.size();
	}

	@Nullable
	public final ObservableTreeNode getParent() {
		return parent;
	}

	/**
	 * A copy, so callers may add or remove children while they iterate it.
	 */
	@NotNull
	public final List getChildren() {
		return Collections.unmodifiableList(new ArrayList(children));
	}

	public final int getChildCount() {
		return children.size();
	}

	public final boolean hasChildren() {
		return !children.isEmpty();
	}

	@NotNull
	public final ObservableTreeNode getChild(int index) {
		return (ObservableTreeNode) children.get(index);
	}

	public final int indexOfChild(@NotNull ObservableTreeNode child) {
		return children.indexOf(child);
	}

	/**
	 * The root has depth 0.
	 */
	public final int getDepth() {
		// Example: a child of a child of the root has depth 2.
		int depth = 0;
		for (ObservableTreeNode node = parent; node != null; node = node.parent) {
			depth++;
		}
		return depth;
	}

	/**
	 * The chain from the root down to this node.
	 */
	@NotNull
	public final OptionChain getNodePath() {
		final List ancestors = new ArrayList();
		for (ObservableTreeNode node = parent; node != null; node = node.parent) {
			// Prepending puts the root first.
			ancestors.add(0, node);
		}
		return new OptionChain(ancestors, this);
	}

	public final void addChild(@NotNull ObservableTreeNode child) {
		insertChild(children.size(), child);
	}

	public final void insertChild(int index, @NotNull ObservableTreeNode child) {
		// A node must be detached before it gets a new parent.
		Diagnostics.check(child.parent == null);
		children.add(index, child);
		child.parent = this;
		for (ObservableTreeNode node = this; node != null; node = node.parent) {
			// Listeners are told after the tree has changed. Each list is copied, so a listener
			// may remove itself meanwhile.
			for (Iterator iterator = new ArrayList(node.listeners).iterator(); iterator.hasNext(); ) {
				((TreeChangeListener) iterator.next()).insertChild(child, index);
			}
		}
	}

	public final void removeChild(@NotNull ObservableTreeNode child) {
		// The child must belong to this node.
		Diagnostics.check(child.parent == this);
		children.remove(child);
		child.parent = null;
		for (ObservableTreeNode node = this; node != null; node = node.parent) {
			for (Iterator iterator = new ArrayList(node.listeners).iterator(); iterator.hasNext(); ) {
				((TreeChangeListener) iterator.next()).removeChild(this, child);
			}
		}
	}

	/**
	 * Tells the listeners that this node's own data changed.
	 */
	public final void invalidate() {
		for (ObservableTreeNode node = this; node != null; node = node.parent) {
			for (Iterator iterator = new ArrayList(node.listeners).iterator(); iterator.hasNext(); ) {
				((TreeChangeListener) iterator.next()).updateNode(this);
			}
		}
	}

	/**
	 * Tells the listeners that the subtree below this node changed as a whole.
	 */
	public final void refresh() {
		for (ObservableTreeNode node = this; node != null; node = node.parent) {
			for (Iterator iterator = new ArrayList(node.listeners).iterator(); iterator.hasNext(); ) {
				((TreeChangeListener) iterator.next()).refreshNode(this);
			}
		}
	}

	public final void addListener(@NotNull TreeChangeListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(@NotNull TreeChangeListener listener) {
		listeners.remove(listener);
	}
}
