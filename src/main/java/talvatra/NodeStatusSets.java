package talvatra;

import java.util.Set;

/**
 * Sets of node kinds that the lock commands work with.
 */
public final class NodeStatusSets {
  /**
   * Flagged kinds except obstructed.
   */
  public static final Set LOCKABLE = EntryStatusKind.minus(EntryStatusKind.flaggedTypes, EntryStatusKind.obstructed);

  /**
   * No instances; the class only holds constant sets.
   */
  private NodeStatusSets() {
  }
}
