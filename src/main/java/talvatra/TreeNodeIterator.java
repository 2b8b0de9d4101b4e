/*
 * Holds unvisited nodes in a list that serves as a first-in, first-out queue, seeded with the
 * root.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Breadth-first traversal over a node and all of its descendants.
 */
public final class TreeNodeIterator implements Iterator {
	private final List pending;

	public TreeNodeIterator(@NotNull ObservableTreeNode root) {
		if(root == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.pending = new ArrayList();
			this.pending.add(root);
		}
	}

	public boolean hasNext() {
		return this.pending.size() > 0;
	}

	/**
	 * Takes the front node and appends its children, so each level is returned before the next; on
	 * an empty queue, ArrayList.remove(0) throws IndexOutOfBoundsException.
	 */
	public ObservableTreeNode advance() {
		ObservableTreeNode node = (ObservableTreeNode)this.pending.remove(0);
		this.pending.addAll(node.getChildren());
		return node;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public Object next() {
		return this.advance();
	}
}
