/*
 * Returns a ChangeTreeNode's name as its mapped value. apply casts, so a non-node argument throws
 * ClassCastException and null throws IllegalArgumentException.
 */
package talvatra;

import com.miratra.app.gui.ValueMapper;

class NodeNameMapper implements ValueMapper {

	final BrowseLogModel owner;
	
	NodeNameMapper(BrowseLogModel owner) {
		this.owner = owner;
	}

	public String map(ChangeTreeNode node) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return node.getName();
	}

	public Object apply(Object o) {
		return map((ChangeTreeNode) o);
	}
}
