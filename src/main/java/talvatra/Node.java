package talvatra;

/**
 * A named node of a directory tree; only the root has no parent.
 */
public interface Node {
  String getName();

  /**
   * By contract null only for the root, so walking up the parents ends there.
   */
  Node getParent();
}
