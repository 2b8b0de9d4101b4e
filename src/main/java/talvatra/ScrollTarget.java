package talvatra;

/**
 * Where a merge panel scrolls to when it gets a new model.
 */
public enum ScrollTarget {
  /**
   * The only target there is.
   */
  START
}
