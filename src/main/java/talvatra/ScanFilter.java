package talvatra;

import java.util.Set;

/**
 * Collects the entries and directory nodes of a model that a change entry, taken relative to the
 * refreshed root, reaches.
 */
public interface ScanFilter {
  /**
   * Results go into the entries and nodes sets the caller passes.
   */
  void collect(PathWithDepth entry, Set entries, Set nodes, CollectMode mode);
}
