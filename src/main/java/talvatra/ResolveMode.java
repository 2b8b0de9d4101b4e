package talvatra;

/**
 * What a conflict block is replaced by: one side's lines, or both sides' lines in either order.
 */
public enum ResolveMode {
  LEFT,
  RIGHT,
  /**
   * The left side's lines come first, then the right side's.
   */
  LEFT_RIGHT,
  RIGHT_LEFT
}
