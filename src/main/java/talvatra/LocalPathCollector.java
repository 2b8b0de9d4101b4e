package talvatra;

import java.util.List;
import java.util.Set;

/**
 * Adds to the shared set the locations of local nodes that are not foreign, nested roots or
 * conflicted, and accepts only those nodes.
 */
final class LocalPathCollector implements NodeFilter {
  final Set paths;

  LocalPathCollector(Set set) {
    paths = set;
  }

  public boolean accept(DirectoryNodeStatus node, List localEntries,
                        List remoteChanges, DirectoryNodeStatus foreignRoot) {
    final StatusCategory category;
    category = node.getKind();
    // Nodes without status, and ignored, nested-root or missing nodes, are refused. Every other
    // kind is added and accepted.
    if (!node.hasStatus() || category == StatusCategory.IGNORED
        || category == StatusCategory.NESTED_ROOT || category == StatusCategory.MISSING) return false;
    // The set belongs to the caller, which sees the locations added here.
    paths.add(node.getLocation());
    return true;
  }
}
