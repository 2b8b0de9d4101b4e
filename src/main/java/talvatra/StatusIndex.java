package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The paths a scan was asked for, each with its depth, matched in normalized form.
 */
public final class StatusIndex {
  private final PathNormalizer normalizer;
  private final List<PathWithDepth> entries = new ArrayList<PathWithDepth>();

  public StatusIndex(@NotNull Collection requested, @NotNull PathNormalizer normalizer) {
    this.normalizer = normalizer;
    for (Iterator i = requested.iterator(); i.hasNext();) {
      final PathWithDepth entry = (PathWithDepth) i.next();
      // Requested paths are normalized once here; every query normalizes its argument too, so
      // comparisons are always between normalized forms.
      entries.add(new PathWithDepth(normalizer.normalize(entry.getPath()), entry.getDepth()));
    }
  }

  @NotNull
  public List<PathWithDepth> getEntries() {
    // The live list, not a copy; changes to it affect later queries.
    return entries;
  }

  /**
   * The depth to which path itself is to be scanned: the depth of its own entry, else what the
   * deepest-reaching entry above it leaves for it, else null.
   */
  @Nullable
  public Depth getDepth(@NotNull RepoPath path, boolean isFile) {
    final RepoPath normalized = normalizer.normalize(path);
    Depth result = null;
    for (Iterator i = entries.iterator(); i.hasNext();) {
      final PathWithDepth entry = (PathWithDepth) i.next();
      // An exact entry wins over any covering one, even one earlier in the list.
      if (entry.getPath().equals(normalized)) {
        return entry.getDepth();
      }
      if (!PathWithDepth.covers(entry, normalized, isFile)) {
        continue;
      }
      // A covering entry passes INFINITY on unchanged; any other depth leaves path only EMPTY.
      final Depth depth = entry.getDepth() == Depth.INFINITY ? Depth.INFINITY : Depth.EMPTY;
      // Among covering entries the widest depth, as judged by Depth.covers, is kept.
      if (result == null || Depth.covers(depth, result)) {
        result = depth;
      }
    }
    // Null when no entry equals or covers path.
    return result;
  }

  /**
   * The children of path that lead to requested paths below it.
   */
  @NotNull
  public Set getChildren(@NotNull RepoPath path) {
    final RepoPath normalized = normalizer.normalize(path);
    final Set children = new HashSet();
    for (Iterator i = entries.iterator(); i.hasNext();) {
      final RepoPath relative = ((PathWithDepth) i.next()).getPath().relativeTo(normalized);
      // Skips entries not below path, and path's own entry.
      if (relative == null || relative.isEmpty()) {
        continue;
      }
      // Only the first segment is kept: for path /a and entry /a/b/c the child is /a/b; the set
      // removes duplicates.
      children.add(RepoPath.child(normalized, (String) PathUtils.segmentNames(relative).get(0)));
    }
    return children;
  }

  /**
   * Whether some requested path reaches path, a file or a directory.
   */
  public boolean matches(@NotNull RepoPath path, boolean isFile) {
    final RepoPath normalized = normalizer.normalize(path);
    for (Iterator i = entries.iterator(); i.hasNext();) {
      if (PathWithDepth.covers((PathWithDepth) i.next(), normalized, isFile)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Whether path is itself a requested path.
   */
  public boolean matches(@NotNull RepoPath path) {
    final RepoPath normalized = normalizer.normalize(path);
    for (Iterator i = entries.iterator(); i.hasNext();) {
      if (((PathWithDepth) i.next()).getPath().equals(normalized)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Whether path is a requested path or lies on the way to one.
   */
  public boolean isRequested(@NotNull RepoPath path) {
    final RepoPath normalized = normalizer.normalize(path);
    for (Iterator i = entries.iterator(); i.hasNext();) {
      // Entry at or below path suffices, so ancestors of requested paths also count.
      if (((PathWithDepth) i.next()).getPath().relativeTo(normalized) != null) {
        return true;
      }
    }
    return false;
  }

  /**
   * The requested entries at one of roots (with atRoots) or below one (with belowRoots).
   */
  @NotNull
  public Set getRequests(@NotNull Collection roots, boolean atRoots, boolean belowRoots) {
    final Set result = new HashSet();
    for (Iterator r = roots.iterator(); r.hasNext();) {
      final RepoPath root = normalizer.normalize((RepoPath) r.next());
      for (Iterator i = entries.iterator(); i.hasNext();) {
        final PathWithDepth entry = (PathWithDepth) i.next();
        final RepoPath relative = entry.getPath().relativeTo(root);
        // An empty relative path means the entry is the root itself; an entry under several roots
        // is added once.
        if (relative != null && (relative.isEmpty() ? atRoots : belowRoots)) {
          result.add(entry);
        }
      }
    }
    return result;
  }
}
