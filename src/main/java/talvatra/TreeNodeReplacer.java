package talvatra;

/**
 * Holds the root directory node of a tree.
 */
public interface TreeNodeReplacer {
  /**
   * The tree's root, typed as a DirectoryNode rather than a plain node.
   */
  DirectoryNode getNode();
}
