/*
 * Collects paths to refresh, grouped by the topmost repository location of each path. Each mark
 * call finds or creates the set for that root and adds the path with a depth: INFINITY for
 * modified, IMMEDIATES for added, or the depth the caller gives. The ProgressMonitor defaults
 * route their notifications into these three methods. Stores can be merged, and getChangelists
 * reads back the changes collected for one root.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

public final class ChangelistStore implements ProgressMonitor {
  public static ISVNEventHandler createEventHandler(ProgressMonitor progressMonitor,
                                                    StatusResolver statusResolver,
                                                    SessionRepositoryProvider repositoryProvider) {
    return new StatusEventHandler(progressMonitor, statusResolver, repositoryProvider);
  }

  /**
   * Maps a topmost RepositoryLocation to its PathDepthSet; keys are always roots, because
   * getOrCreateEntry is the only place that inserts.
   */
  private final Map stores;

  public ChangelistStore() {
    stores = new HashMap();
  }

  public void markModified(RepositoryLocation location) {
    getOrCreateEntry(location).add(new PathWithDepth(location.getPath(), Depth.INFINITY));
  }

  public void markAdded(RepositoryLocation location) {
    getOrCreateEntry(location).add(new PathWithDepth(location.getPath(), Depth.IMMEDIATES));
  }

  public void markAs(RepositoryLocation location, Depth depth) {
    getOrCreateEntry(location).add(new PathWithDepth(location.getPath(), depth));
  }

  public boolean isEmpty() {
    return stores.isEmpty();
  }

  public Set getPaths() {
    // Returns a copy of the root keys, so changing the returned set leaves the map untouched.
    return new HashSet(stores.keySet());
  }

  public List getChangelists(RepositoryLocation location) {
    // Requires a root location, matching how entries are keyed.
    Diagnostics.check(location.isRoot());
    return getOrCreateEntry(location).getChanges();
  }

  /**
   * Other is only read: for each of its roots, its entry list is handed to setEntries on this
   * store's set for the same root.
   */
  public void mergeFrom(ChangelistStore other) {
    for (final Iterator i = other.stores.keySet().iterator(); i.hasNext();) {
      final RepositoryLocation location;
      location = (RepositoryLocation)i.next();
      getOrCreateEntry(location).setEntries(((PathDepthSet)other.stores.get(location)).getEntries());
    }
  }

  public void setChangelists(RepositoryLocation location, List statuses) {
    getOrCreateEntry(location).setEntries(statuses);
  }

  /**
   * Looks up by RepositoryLocation.getTopmost(location) and creates an empty PathDepthSet on first
   * use, so two paths under the same root share one set.
   */
  private PathDepthSet getOrCreateEntry(RepositoryLocation location) {
    final RepositoryLocation root;
    PathDepthSet entry;
    root = RepositoryLocation.getTopmost(location);
    entry = (PathDepthSet)stores.get(root);
    if (entry == null) {
      entry = new PathDepthSet();
      stores.put(root, entry);
    }
    return entry;
  }
}
