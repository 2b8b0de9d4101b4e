package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Progress of one breadth-first scan: the folders queued, visited and done so far.
 */
public final class ScanState {
  /**
   * Insertion order is kept, so pending sets list folders in the order they were queued.
   */
  private final Set<RepoPath> queued = new LinkedHashSet<RepoPath>();
  private final Set<RepoPath> visited = new HashSet<RepoPath>();
  private final Set<RepoPath> done = new HashSet<RepoPath>();

  public void markQueued(@NotNull RepoPath path) {
    queued.add(path);
  }

  public void markVisited(@NotNull RepoPath path) {
    visited.add(path);
  }

  public void markDone(@NotNull RepoPath path) {
    done.add(path);
  }

  /**
   * The state of the folders still to visit at or below the paths of index.
   */
  @NotNull
  public ScanState pendingFor(@NotNull StatusIndex index) {
    final ScanState pending = new ScanState();
    for (Iterator i = queued.iterator(); i.hasNext();) {
      final RepoPath path = (RepoPath) i.next();
      // A visited folder is no longer pending.
      if (visited.contains(path)) {
        continue;
      }
      for (Iterator j = index.getEntries().iterator(); j.hasNext();) {
        // A non-null relativeTo counts as at or below that entry; one matching entry is enough.
        if (path.relativeTo(((PathWithDepth) j.next()).getPath()) != null) {
          pending.markQueued(path);
          break;
        }
      }
    }
    return pending;
  }

  @NotNull
  public Set getPending() {
    // A copy, so changing it leaves this state as it is.
    final Set pending = new LinkedHashSet(queued);
    pending.removeAll(visited);
    return pending;
  }

  /**
   * The entries of index whose folders are done.
   */
  @NotNull
  public Set results(@NotNull StatusIndex index) {
    final Set results = new LinkedHashSet();
    for (Iterator i = index.getEntries().iterator(); i.hasNext();) {
      final PathWithDepth entry = (PathWithDepth) i.next();
      // Entries match by exact path; an entry is only included when its own path is done.
      if (done.contains(entry.getPath())) {
        results.add(entry);
      }
    }
    return results;
  }

  /**
   * Checks that every queued folder was visited.
   */
  public void complete() {
    // Only queued against visited is checked; done folders are not.
    Diagnostics.check(visited.containsAll(queued));
  }
}
