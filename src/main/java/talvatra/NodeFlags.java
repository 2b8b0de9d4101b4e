/*
 * Two yes-or-no capabilities a node's view can query: whether the node can expand and whether it
 * can be selected.
 */
package talvatra;

public interface NodeFlags {
	boolean isExpandable();

	boolean isSelectable();
}
