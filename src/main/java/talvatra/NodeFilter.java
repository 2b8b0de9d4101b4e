package talvatra;

import java.util.List;

/**
 * Decides whether a change node, with its local entries and remote changes, takes part.
 */
public interface NodeFilter {
  /**
   * Returning false leaves out the node and both of its lists.
   */
  boolean accept(DirectoryNodeStatus node, List localEntries, List remoteChanges, DirectoryNodeStatus foreignRoot);
}
