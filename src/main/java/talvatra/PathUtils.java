package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers for paths of files and repositories.
 */
public final class PathUtils {
  /**
   * The path of file below root, or null when file does not lie at or below root.
   */
  @Nullable
  public static RepoPath relativize(@NotNull File root, @NotNull File file) {
    return RepoPath.relativize(root, file);
  }

  @Nullable
  public static RepoPath toRepoPath(@NotNull File root, @NotNull File file) {
    return RepoPath.relativize(root, file);
  }

  /**
   * The proper ancestors of path, from the root down to its parent.
   */
  @NotNull
  public static List parents(@NotNull RepoPath path) {
    final List parents = new ArrayList();
    // Inserting at the front reverses the upward walk, so the list runs from the top down.
    for (RepoPath parent = path.getParentOrNull(); parent != null; parent = parent.getParentOrNull()) {
      parents.add(0, parent);
    }
    return parents;
  }

  /**
   * The ancestors of path and path itself, from the root down.
   */
  @NotNull
  public static List getAncestorsAndSelf(@NotNull RepoPath path) {
    // parents builds a fresh list, so appending to it here is allowed.
    final List paths = parents(path);
    paths.add(path);
    return paths;
  }

  @NotNull
  public static List ancestorsOf(@NotNull RepoPath path) {
    return getAncestorsAndSelf(path);
  }

  public static List segmentNames(@NotNull RepoPath path) {
    return path.getSegments();
  }

  /**
   * The absolute path with forward slashes, ending in one only when asked.
   */
  public static String normalize(@NotNull File file, boolean trailingSlash) {
    String path = file.getAbsolutePath().replace(File.separatorChar, '/');
    // Strips trailing slashes but never the first character: "/a/b//" becomes "/a/b", and "/"
    // stays.
    while (path.length() > 1 && path.endsWith("/")) {
      path = path.substring(0, path.length() - 1);
    }
    // With trailingSlash, "/a/b" becomes "/a/b/", while "/" gets no second slash.
    return trailingSlash && !path.endsWith("/") ? path + "/" : path;
  }

  /**
   * The deepest path at or above all given paths; the root for none.
   */
  @NotNull
  public static RepoPath commonPath(@NotNull List paths) {
    RepoPath common = null;
    for (Object path : paths) {
      // The first path starts the fold and each later one narrows it.
      common = common == null ? (RepoPath) path : common.getCommonPath((RepoPath) path);
    }
    return common != null ? common : RepoPath.ROOT;
  }

  @NotNull
  public static RepoPath getCommonAncestor(@NotNull RepoPath first, @NotNull RepoPath second) {
    return first.getCommonPath(second);
  }

  /**
   * The path of first below second, or null when first does not lie at or below second.
   */
  @Nullable
  public static RepoPath getCommonPrefix(@NotNull RepoPath first, @NotNull RepoPath second) {
    return first.relativeTo(second);
  }

  /**
   * The path as shown to users, with a leading '/'.
   */
  @NotNull
  public static String toDisplayPath(@NotNull RepoPath path) {
    return path.getPathString();
  }

  @NotNull
  public static String toDisplayString(@NotNull RepoPath path) {
    return toDisplayPath(path);
  }

  /**
   * The last segment of the path, "" for the root.
   */
  @NotNull
  public static String getName(@NotNull RepoPath path) {
    return path.getName();
  }

  /**
   * The path with exactly one trailing '/', so that paths below it start with it.
   */
  @NotNull
  public static String rootPrefix(@NotNull String path) {
    // Adds '/' only when it is missing: "/a" gives "/a/", and "/a/" stays.
    return path.endsWith("/") ? path : path + "/";
  }

  /**
   * The paths as strings, in their order.
   */
  @NotNull
  public static List toStringList(@NotNull List paths) {
    final List strings = new ArrayList(paths.size());
    for (Object path : paths) {
      // Every element must be a RepoPath, or this cast fails.
      strings.add(((RepoPath) path).getPath());
    }
    return strings;
  }

  /**
   * A new list, free to change, of the paths that the strings name.
   */
  @NotNull
  public static List mutableCopy(@NotNull Collection paths) {
    final List copy = new ArrayList(paths.size());
    for (Object path : paths) {
      // Every element must be a String, or this cast fails.
      copy.add(RepoPath.of((String) path));
    }
    return copy;
  }

  private PathUtils() {
  }
}
