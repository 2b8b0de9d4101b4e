package talvatra;

/**
 * A branch or tag shown as a label beside a graph node.
 */
public interface TreeRow {
  String getName();

  /**
   * True for a tag, false for a branch label.
   */
  boolean isTag();
}
