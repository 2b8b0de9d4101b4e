package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The locations a remote state refresh visits, each with the depth it is refreshed to. A location
 * added recursively stays recursive.
 */
final class RefreshTargets {
  /**
   * Insertion order is kept, and re-putting an existing key keeps its place, so getChanges lists
   * targets in first-added order.
   */
  private final Map depths = new LinkedHashMap();

  public void addRecursive(@NotNull RepositoryLocation location) {
    depths.put(location, Depth.INFINITY);
  }

  public void addNonRecursive(@NotNull RepositoryLocation location) {
    // A non-recursive add never lowers an existing depth, while a later addRecursive raises
    // IMMEDIATES to INFINITY.
    if (!depths.containsKey(location)) {
      depths.put(location, Depth.IMMEDIATES);
    }
  }

  /**
   * The targets within the root, as changes of their paths.
   */
  @NotNull
  public List getChanges(@NotNull RepositoryLocation root) {
    final List changes = new ArrayList();
    for (Iterator it = depths.entrySet().iterator(); it.hasNext(); ) {
      final Map.Entry entry = (Map.Entry) it.next();
      final RepositoryLocation location = (RepositoryLocation) entry.getKey();
      // Targets outside root are left out, so the list can be empty even when targets were added.
      if (root.contains(location, true)) {
        changes.add(new PathWithDepth(location.getPath(), (Depth) entry.getValue()));
      }
    }
    return changes;
  }
}
