package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Tree adapter for value nodes: the children of a node are the values the lister gives for its
 * value, in the order of their names.
 */
final class ValueTreeAdapter implements TreeAdapter {
	private final ChildLister lister;
	private final TextFormatter names;

	ValueTreeAdapter(@NotNull ChildLister lister, @NotNull TextFormatter names) {
		this.lister = lister;
		this.names = names;
	}

	@NotNull
	public List getChildren(@NotNull ObservableTreeNode node) {
		// The lister's result is copied before sorting, so its own list is left unchanged.
		final List children = new ArrayList(lister.listChildren(((ValueTreeNode) node).getValue()));
		Collections.sort(children, new Comparator() {
			public int compare(Object value1, Object value2) {
				return compareNames(value1, value2);
			}
		});
		return children;
	}

	@NotNull
	public ObservableTreeNode createNode(@NotNull Object key) {
		return new ValueTreeNode(key);
	}

	public boolean needsUpdate(@NotNull ObservableTreeNode node, @NotNull Object key) {
		final ValueTreeNode valueNode = (ValueTreeNode) node;
		// Compares by identity, not equals: an equal but different instance still replaces the
		// value and counts as an update.
		if (valueNode.getValue() == key) {
			return false;
		}
		valueNode.setValue(key);
		return true;
	}

	public int compare(@NotNull ObservableTreeNode node, @NotNull Object key) {
		// Orders a node against a key by the same formatted names that getChildren sorts by, so
		// both agree.
		return compareNames(((ValueTreeNode) node).getValue(), key);
	}

	private int compareNames(Object value1, Object value2) {
		return NameComparator.compare(names.format(value1), names.format(value2));
	}
}
