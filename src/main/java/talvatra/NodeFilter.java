package talvatra;

import java.util.List;

/**
 * Decides whether a change node, with its local entries and remote changes, takes part.
 */
public interface NodeFilter {
  boolean accept(ChangeNode2 node, List localEntries, List remoteChanges, ChangeNode2 foreignRoot);
}
