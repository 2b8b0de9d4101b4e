/*
 * Maps paths changed in one log entry back to the path and revision they were copied from, seeded
 * only with changed paths that carry a copy path. resolveEntry walks up from a path to the nearest
 * ancestor with a map entry and derives the child's source by joining the relative suffix onto
 * that ancestor's copy path at the same revision. Every visited path is written back, misses as
 * null, so later lookups stop early.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CopyPathResolver {
  private final Map copies = new HashMap();

  public CopyPathResolver(LogEntry entry) {
    for (Iterator it = entry.getChangedPaths().iterator(); it.hasNext();) {
      ChangedPath info = (ChangedPath) it.next();

      String copyPath = info.getCopyPath();
      if (copyPath == null) {
        continue;
      }

      copies.put(RepoPath.parse(info.getPath()), new PathRevision(RepoPath.parse(copyPath), info.getCopyRevision()));
    }

  }

  public RepoPath resolvePath(RepoPath path) {
    PathRevision entry = resolveEntry(path);
    return entry != null ? entry.getPath() : null;
  }

  /**
   * Example: if /trunk was copied from /branches/b at revision 10, resolving /trunk/src/A visits
   * /trunk/src/A and /trunk/src, hits /trunk, stores /branches/b/src/A@10 and /branches/b/src@10,
   * and returns the first.
   */
  public PathRevision resolveEntry(RepoPath path) {
    List parents = new ArrayList();
    RepoPath commonParent = null;
    PathRevision parentEntry = null;

    RepoPath current = path;
    while (current != null) {
      // containsKey rather than get, so a cached null also ends the walk; that leaves parentEntry
      // null and sends the lookup to the final branch.
      if (copies.containsKey(current)) {
        commonParent = current;
        parentEntry = (PathRevision) copies.get(current);
        break;
      }
      else {
        parents.add(current);
      }

      current = current.getParent();
    }

    // A direct hit returns the stored value, which is null for a cached miss.
    if (path.equals(commonParent)) {
      return parentEntry;
    }
    else if (commonParent != null && parentEntry != null) {
      // Cache the derived copy source for every visited path below the copied parent.
      for (Iterator it = parents.iterator(); it.hasNext();) {
        RepoPath childPath = (RepoPath) it.next();
        RepoPath suffix = childPath.getRelativePath(commonParent);

        RepoPath newPath = RepoPath.join(parentEntry.getPath(), suffix);
        long newRevision = parentEntry.getRevision();

        PathRevision newEntry = new PathRevision(newPath, newRevision);
        copies.put(childPath, newEntry);
      }

      PathRevision realEntry = (PathRevision) copies.get(path);
      Diagnostics.check(realEntry != null);
      return realEntry;
    }
    else {
      // Remember that none of the visited paths has a copy source.
      for (Iterator it = parents.iterator(); it.hasNext();) {
        RepoPath childPath = (RepoPath) it.next();
        copies.put(childPath, null);
      }

      return null;
    }
  }
}
