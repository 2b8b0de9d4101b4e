/*
 * Marker type for file nodes in the tree; it adds nothing to Node.
 */
package talvatra;

public interface FileNode extends Node {
}
