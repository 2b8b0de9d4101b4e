package talvatra;

/**
 * Conflict kind for tree conflicts.
 */
public enum ConflictKind {

  /**
   * Declaration order fixes the ordinals and the natural ordering.
   */
  added,
  changed,
  deleted

}
