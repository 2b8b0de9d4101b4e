package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.Nullable;

/**
 * Finds where a path came from when the revision of an entry copied it or one of its parents.
 */
final class RenamePicker {
  private final LogEntry entry;

  RenamePicker(LogEntry entry) {
    this.entry = entry;
  }

  /**
   * The copy source of the deepest copied path that holds path, with the rest of path appended,
   * at the copy revision; null when the revision copied none of them.
   */
  @Nullable
  public PathRevision findRename(@Nullable RepoPath path) {
    if (path == null) {
      return null;
    }
    RepoPath copiedPath = null;
    PathRevision result = null;
    for (Iterator it = entry.getChangedPaths().iterator(); it.hasNext(); ) {
      ChangedPath changedPath = (ChangedPath) it.next();
      // Only changes with a copy source can explain where the path came from.
      if (changedPath.getCopyPath() == null) {
        continue;
      }
      RepoPath candidate = RepoPath.parse(changedPath.getPath());
      RepoPath rest = path.relativeTo(candidate);
      // A candidate is taken only if it lies below the best so far, so with copies of /a and /a/b
      // the path /a/b/c always maps to the source of /a/b plus c, whatever the order.
      if (rest == null || (copiedPath != null && !copiedPath.isAncestorOf(candidate))) {
        continue;
      }
      copiedPath = candidate;
      result = new PathRevision(RepoPath.join(RepoPath.parse(changedPath.getCopyPath()), rest), changedPath.getCopyRevision());
    }
    return result;
  }
}
