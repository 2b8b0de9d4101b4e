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
	public List getChildren(@NotNull TreeNode2 node) {
		final Object value = ((ValueNode2) node).getValue();
		return new ArrayList(value instanceof LogNode ? ((LogNode) value).getChildren() : model.getEntries());
	}

	@NotNull
	public TreeNode2 createNode(@NotNull Object key) {
		return new ValueNode2(key);
	}

	public boolean needsUpdate(@NotNull TreeNode2 node, @NotNull Object key) {
		final ValueNode2 valueNode = (ValueNode2) node;
		if (valueNode.getValue() == key) {
			return false;
		}
		valueNode.setValue(key);
		return true;
	}

	public int compare(@NotNull TreeNode2 node, @NotNull Object key) {
		final long revision = ((LogNode) ((ValueNode2) node).getValue()).getEntry().getRevision();
		return Long.compare(((LogNode) key).getEntry().getRevision(), revision);
	}

	public Object keyOf(@NotNull TreeNode2 node) {
		return ((ValueNode2) node).getValue();
	}
}
