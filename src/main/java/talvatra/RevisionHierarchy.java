package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Tree adapter for the log's revisions: the root's children are the shown entries, an entry's
 * children are its merged revisions, newest first; a node's key is its entry.
 */
final class RevisionHierarchy implements TreeAdapter, NodeKeyFunction {
	private final LogModel model;

	RevisionHierarchy(@NotNull LogModel model) {
		this.model = model;
	}

	@NotNull
	public List getChildren(@NotNull ObservableTreeNode node) {
		final Object value = ((ValueTreeNode) node).getValue();
		// A LogNode value yields its merged children; any other value, such as the root's, yields
		// the model's entries. Each call returns a new list.
		return new ArrayList(value instanceof LogNode ? ((LogNode) value).getChildren() : model.getEntries());
	}

	@NotNull
	public ObservableTreeNode createNode(@NotNull Object key) {
		return new ValueTreeNode(key);
	}

	public boolean needsUpdate(@NotNull ObservableTreeNode node, @NotNull Object key) {
		final ValueTreeNode valueNode = (ValueTreeNode) node;
		// Compares by identity, not equals, so an equal but distinct key still replaces the value
		// and counts as an update.
		if (valueNode.getValue() == key) {
			return false;
		}
		valueNode.setValue(key);
		return true;
	}

	public int compare(@NotNull ObservableTreeNode node, @NotNull Object key) {
		final long revision = ((LogNode) ((ValueTreeNode) node).getValue()).getEntry().getRevision();
		// The arguments are swapped so that newer revisions sort first. For example, a node at
		// revision 5 against a key at 7 gives 1.
		return Long.compare(((LogNode) key).getEntry().getRevision(), revision);
	}

	public Object keyOf(@NotNull ObservableTreeNode node) {
		return ((ValueTreeNode) node).getValue();
	}
}
