package talvatra;

import java.util.List;
import java.util.Set;

/**
 * Adds to the shared set the locations of local nodes that are not foreign, nested roots or
 * conflicted, and accepts only those nodes.
 */
final class PathCollector2 implements NodeFilter {
  final Set paths;

  PathCollector2(Set set) {
    paths = set;
  }

  public boolean accept(ChangeNode2 node, List localEntries,
                        List remoteChanges, ChangeNode2 foreignRoot) {
    final StatusCategory category;
    category = node.getKind();
    if (!node.hasStatus() || category == StatusCategory.IGNORED
        || category == StatusCategory.NESTED_ROOT || category == StatusCategory.MISSING) return false;
    paths.add(node.getLocation());
    return true;
  }
}
