/*
 * Immutable result of classifying a path under a layout root. It holds the kind, the trunk, branch
 * or tag folder relative to that root, the remainder below that folder, and the branch or tag
 * name. The static helpers format a location and test folder names without regard to case.
 */
package talvatra;

public final class LayoutLocation {
  private final LayoutKind kind;
  private final RepoPath path;
  private final RepoPath relPath;
  private final String name;

  /**
   * Returns trunk, or the kind with the quoted name, such as branch 'foo'; any kind other than
   * TRUNK or BRANCH prints as a tag.
   */
  public static String describe( LayoutLocation pt) {
    if (pt.kind == LayoutKind.TRUNK) {
      return "trunk";
    } else {
      return pt.kind == LayoutKind.BRANCH ? "branch '" + pt.name + "'" : "tag '" + pt.name + "'";
    }
  }

  public static boolean isTrunk( RepoPath d) {
    String s = d.getName();
    return s.toLowerCase().equals("trunk");
  }

  public static boolean isBranchesFolder( RepoPath d) {
    RepoPath repoPath = d.getParent();
    // A null parent gives false; only the direct parent's name is compared.
    return repoPath != null && repoPath.getName().toLowerCase().equals("branches");
  }

  public static boolean isTagsFolder( RepoPath d) {
    RepoPath repoPath = d.getParent();
    return repoPath != null && repoPath.getName().toLowerCase().equals("tags");
  }

  public LayoutLocation(LayoutKind kind, RepoPath path, RepoPath relPath, String name) {
    if (kind == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (path == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if (relPath == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else {
      this.kind = kind;
      this.path = path;
      this.relPath = relPath;
      // name is not checked, and LayoutPaths leaves it null for trunk locations.
      this.name = name;
    }
  }

  @Override
  public String toString() {
    return describe(this);
  }

  public LayoutKind getKind() {
    return this.kind;
  }

  public RepoPath getPath() {
    return this.path;
  }

  public RepoPath getRelPath() {
    return this.relPath;
  }

  public String getName() {
    return this.name;
  }
}
