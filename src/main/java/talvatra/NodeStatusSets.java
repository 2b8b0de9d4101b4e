package talvatra;

import java.util.Set;

/**
 * Sets of node kinds that the lock commands work with.
 */
public final class NodeStatusSets {
  /**
   * Versioned kinds that already exist in the repository; an added node has nothing to lock yet.
   */
  public static final Set LOCKABLE = NodeStatus2.minus(NodeStatus2.flaggedTypes, NodeStatus2.added);

  private NodeStatusSets() {
  }
}
