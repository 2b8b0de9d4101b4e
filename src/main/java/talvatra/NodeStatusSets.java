package talvatra;

import java.util.Set;

/**
 * Sets of node kinds that the lock commands work with.
 */
public final class NodeStatusSets {
  /**
   * Flagged kinds except obstructed.
   */
  public static final Set LOCKABLE = NodeStatus2.minus(NodeStatus2.flaggedTypes, NodeStatus2.obstructed);

  private NodeStatusSets() {
  }
}
