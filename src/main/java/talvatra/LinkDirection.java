package talvatra;

/**
 * The line a connector segment leads to from the line being built.
 */
public enum LinkDirection {
  /**
   * The line before the line being built.
   */
  PREVIOUS,
  NEXT
}
