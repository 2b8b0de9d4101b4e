package talvatra;

import java.util.Collection;

/**
 * A directory node with its entries and child nodes, as a remote state handler leaves them.
 */
public class StateResult {
  private final DirectoryNodeStatus node;
  private final Collection entries;
  private final Collection nodes;

  /**
   * References are stored as given and returned by the getters, so the collections are shared with
   * the caller.
   */
  public StateResult(DirectoryNodeStatus node, Collection entries, Collection nodes) {
    this.node = node;
    this.entries = entries;
    this.nodes = nodes;
  }

  public DirectoryNodeStatus getNode() {
    return node;
  }

  public Collection getEntries() {
    return entries;
  }

  public Collection getNodes() {
    return nodes;
  }
}
