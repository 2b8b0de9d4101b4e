/*
 * Immutable description of one changed path in a revision: its repository path and full URL, the
 * change action, the node kind, a name string and an optional copy source. Both the URL and the
 * copy URL are built by appending paths to the source URL given to the constructor. mergeUrls
 * folds a collection of records into one common ancestor URL, optionally widened by copy sources,
 * and getChangeType maps the action onto the compare view's categories.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;

public final class MergeRecord {
  private final RepoPath path;
  private final ChangeInfo action;
  private final RepositoryUrl url;
  private final long revision;
  private final RepoPath copyPath;
  private final FixedUrlRevision copyFrom;
  private final DirectoryType nodeType;
  private final String name;

  /**
   * Returns null for an empty collection; otherwise folds RepositoryUrl.getCommonAncestor over the
   * URLs in iteration order, and with includeCopyUrl also over each present copy URL.
   */
  public static RepositoryUrl mergeUrls(Collection entries, boolean includeCopyUrl) {
    RepositoryUrl result = null;

    for (Iterator it = entries.iterator(); it.hasNext();) {
      MergeRecord changedPath = (MergeRecord) it.next();

      RepositoryUrl url = changedPath.url;
      result = result != null ? RepositoryUrl.getCommonAncestor(result, url) : url;

      if (!includeCopyUrl) {
        continue;
      }

      RepositoryUrl copyUrl = changedPath.copyFrom != null ? changedPath.copyFrom.getUrl() : null;

      if (copyUrl != null) {
        result = result != null ? RepositoryUrl.getCommonAncestor(result, copyUrl) : copyUrl;
      }
    }

    return result;
  }

  /**
   * copyPath and name may be null; action, nodeType, path and source may not.
   */
  public MergeRecord(RepositoryUrl source, RepoPath path, ChangeInfo action, long revision, RepoPath copyPath,
                     long copyRevision, DirectoryType nodeType, String name) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (path == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (action == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (nodeType == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    }

    this.path = path;
    this.action = action;
    this.copyPath = copyPath;
    this.nodeType = nodeType;

    this.url = source.append(path);
    this.revision = revision;

    // A copy source is kept only when copyPath is set and copyRevision is not negative: copyPath
    // /trunk with copyRevision -1 gives no copyFrom, and getCopyRevision then reports -1.
    this.copyFrom = copyPath != null && copyRevision >= 0 ? new FixedUrlRevision(source.append(copyPath), copyRevision) : null;

    this.name = name;
  }

  @Override
  public String toString() {
    return url + "@" + revision +
           "=" + action +
           " (copyPosition=" + copyFrom +
           ";type=" + nodeType +
           ")";
  }

  public RepositoryUrl getUrl() {
    return url;
  }

  public ChangeInfo getAction() {
    return action;
  }

  /**
   * The action as a compare view shows it: an add with history counts as added, a deletion as
   * removed.
   */
  public ChangeType getChangeType() {
    // Any action value not listed here falls through to MODIFIED.
    switch (action) {
      case ADDED:
      case COPIED:
        return ChangeType.ADDED;
      case DELETED:
        return ChangeType.REMOVED;
      case REPLACED:
        return ChangeType.REPLACED;
      default:
        return ChangeType.MODIFIED;
    }
  }

  public long getRevision() {
    return revision;
  }

  public RepositoryUrl getCopyUrl() {
    return copyFrom != null ? copyFrom.getUrl() : null;
  }

  public long getCopyRevision() {
    return copyFrom != null ? copyFrom.getRevision() : -1;
  }

  public FixedUrlRevision getCopyFrom() {
    return copyFrom;
  }

  public DirectoryType getNodeType() {
    DirectoryType result = nodeType;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  /**
   * Stored as given and may be null; RevisionProperties passes the raw changed-path string, and
   * ChangedPathNameComparator sorts on it.
   */
  public String getName() {
    return name;
  }

  public RepoPath getPath() {
    return path;
  }

  public RepoPath getCopyPath() {
    return copyPath;
  }
}
