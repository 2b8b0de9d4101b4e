/*
 * Resolves a URL under a revision's URL to the URL and revision it was copied from, seeded by the
 * revision's changed paths that carry a copy URL. Lookups walk up the requested path to the
 * nearest ancestor with a map entry and derive the source by appending the relative suffix to that
 * ancestor's copy URL at the same revision. Every visited path is cached, with null for paths that
 * have no source, so repeated and nested lookups stop early.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MergeInfoReader {
  private final Map pathMap = new HashMap();
  private final RepositoryUrl repositoryRoot;

  public MergeInfoReader(RevisionProperties properties) {
    this.repositoryRoot = properties.getUrl();

    for (Iterator it = properties.getChangedPaths().iterator(); it.hasNext();) {
      MergeRecord path = (MergeRecord) it.next();

      RepositoryUrl copyUrl = path.getCopyUrl();
      if (copyUrl == null) {
        continue;
      }

      // Keys are repository paths only, taken from each record's URL.
      pathMap.put(path.getUrl().getPath(), new FixedUrlRevision(copyUrl, path.getCopyRevision()));
    }
  }

  public RepositoryUrl resolveCopyUrl(RepositoryUrl url) {
    FixedUrlRevision entry = resolveCopy(url);
    return entry != null ? entry.getUrl() : null;
  }

  /**
   * Returns -1 when no copy source is found, the same marker MergeRecord uses for a missing copy
   * revision.
   */
  public long resolveCopyRevision(RepositoryUrl url) {
    FixedUrlRevision entry = resolveCopy(url);
    return entry != null ? entry.getRevision() : -1;
  }

  public FixedUrlRevision resolveCopy(RepositoryUrl url) {
    // The URL must lie under the revision's URL; both values go into the check's message.
    Diagnostics.check(repositoryRoot.isAncestorOf(url), repositoryRoot + " " + url);

    List parents = new ArrayList();
    RepoPath commonParent = null;
    FixedUrlRevision parentEntry = null;

    RepoPath current = url.getPath();
    while (current != null) {
      // containsKey lets a cached null end the walk as well as a real copy source.
      if (pathMap.containsKey(current)) {
        commonParent = current;
        parentEntry = (FixedUrlRevision) pathMap.get(current);
        break;
      }
      else {
        parents.add(current);
      }

      current = current.getParent();
    }

    // Example: if /trunk was copied from the /branches/b URL at revision 7, resolving the URL of
    // /trunk/x/y caches /branches/b/x/y@7 and /branches/b/x@7 and returns the former.
    if (url.getPath().equals(commonParent)) {
      return parentEntry;
    }
    else if (commonParent != null && parentEntry != null) {
      // Cache the derived copy source for every visited path below the copied parent.
      for (Iterator it = parents.iterator(); it.hasNext();) {
        RepoPath childPath = (RepoPath) it.next();
        RepoPath suffix = childPath.getRelativePath(commonParent);

        RepositoryUrl newPath = parentEntry.getUrl().append(suffix);
        long newRevision = parentEntry.getRevision();

        FixedUrlRevision newEntry = new FixedUrlRevision(newPath, newRevision);
        pathMap.put(childPath, newEntry);
      }

      FixedUrlRevision realEntry = (FixedUrlRevision) pathMap.get(url.getPath());
      Diagnostics.check(realEntry != null);
      return realEntry;
    }
    else {
      // Remember that none of the visited paths has a copy source.
      for (Iterator it = parents.iterator(); it.hasNext();) {
        RepoPath childPath = (RepoPath) it.next();
        pathMap.put(childPath, null);
      }

      return null;
    }
  }
}
