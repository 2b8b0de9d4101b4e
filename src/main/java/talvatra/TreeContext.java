package talvatra;

/**
 * Creates the graph nodes for the values a layout adapter hands in.
 */
public interface TreeContext {
  /**
   * Returns the graph node that is to stand for the given value.
   */
  TreeNode createNode(Object value);
}
