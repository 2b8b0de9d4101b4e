package talvatra;

import java.util.Collection;
import java.util.List;

/**
 * A directory node with its entries and child nodes, handed to a remote state handler; the
 * entries and nodes to check are those the refresh has touched.
 */
public class StateRequest extends StateResult {
  private final WorkingContext context;
  private final List entriesToCheck;
  private final List nodesToCheck;
  /**
   * Only carried here; nothing in this class acts on the flag.
   */
  private final boolean clearRemoteState;

  public StateRequest(WorkingContext context, DirectoryNodeStatus node, Collection entries, Collection nodes,
      List entriesToCheck, List nodesToCheck, boolean clearRemoteState) {
    // All collections are kept as passed, not copied, so later changes by the caller show through
    // the getters.
    super(node, entries, nodes);
    this.context = context;
    this.entriesToCheck = entriesToCheck;
    this.nodesToCheck = nodesToCheck;
    this.clearRemoteState = clearRemoteState;
  }

  public WorkingContext getContext() {
    return context;
  }

  public List getEntriesToCheck() {
    return entriesToCheck;
  }

  public List getNodesToCheck() {
    return nodesToCheck;
  }

  public boolean isClearRemoteState() {
    return clearRemoteState;
  }
}
