/*
 * Turns a TagBranchLayout into absolute URLs for its trunk, branches folder and tags folder, with
 * PathMatcher filters for the branch and tag patterns. It then classifies URLs under the layout
 * root as trunk, branch or tag, plus a remainder path. fromLayout builds every instance. classify,
 * through parse, drives getBranchName, getTagName, isKnown, describe and resolve, and toUrl turns
 * a classification back into a URL.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

public final class LayoutPaths {
  private final RepositoryUrl root;
  private final RepositoryUrl trunk;
  private final PathMatcher branchFilter;
  private final RepositoryUrl branches;
  private final RepositoryUrl tags;
  private final PathMatcher tagFilter;

  /**
   * Trunk gives null. For a branch or tag, the option's recursive flag is true only for branches,
   * and resolve reads that flag back to choose between branches and tags.
   */
  public static PathOption toEntry( LayoutLocation pt) {
    LayoutKind kind = pt.getKind();
    if (kind == LayoutKind.TRUNK) {
      return null;
    } else {
      return new PathOption(pt.getName(), kind == LayoutKind.BRANCH);
    }
  }

  static LayoutPaths fromLayout(TagBranchLayout layout) {
    RepositoryUrl root = Diagnostics.checkNotNull(layout.getRoot());
    RepositoryUrl branchRoot = commonUrl(root, layout.getBranchPathPatterns());
    RepositoryUrl tagRoot = commonUrl(root, layout.getTagPathPatterns());
    List branchPaths = relativePaths(root, branchRoot, layout.getBranchPathPatterns());
    List tagPaths = relativePaths(root, tagRoot, layout.getTagPathPatterns());
    return new LayoutPaths(root, root.appendPath(layout.getTrunkPath()), branchRoot, branchPaths, tagRoot, tagPaths);
  }

  private LayoutPaths( RepositoryUrl root,  RepositoryUrl trunk,  RepositoryUrl branches,  List branchPaths,  RepositoryUrl tags,  List tagPaths) {
    this.root = root;
    this.trunk = trunk;
    this.branches = branches;
    this.branchFilter = new PathMatcher(branchPaths);
    this.tags = tags;
    this.tagFilter = new PathMatcher(tagPaths);
  }

  public RepositoryUrl getRoot() {
    return this.root;
  }

  public RepositoryUrl getTrunk() {
    return this.trunk;
  }

  public RepositoryUrl getBranches() {
    return this.branches;
  }

  public RepositoryUrl getTags() {
    return this.tags;
  }

  public boolean isBranch( RepositoryUrl url) {
    if (url == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      RepoPath repoPath = url.getRelativePath(this.branches);
      if (repoPath == null) {
        return url.isAncestorOf(this.branches);
      } else {
        return this.branchFilter.isIncluded(repoPath);
      }
    }
  }

  public boolean isTag( RepositoryUrl url) {
    if (url == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      RepoPath repoPath = url.getRelativePath(this.tags);
      if (repoPath == null) {
        return url.isAncestorOf(this.tags);
      } else {
        return this.tagFilter.isIncluded(repoPath);
      }
    }
  }

  public boolean isUnderTrunk( RepositoryUrl url) {
    if (url == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      // Compares raw path strings by prefix rather than by path segments.
      return url.getPath().startsWith(this.trunk.getPath());
    }
  }

  public  String getBranchName( RepositoryUrl url) {
    if (url == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      LayoutLocation pt = this.classify(url);
      return pt != null && pt.getKind() == LayoutKind.BRANCH ? pt.getName() : null;
    }
  }

  public  String getTagName( RepositoryUrl url) {
    if (url == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      LayoutLocation pt = this.classify(url);
      return pt != null && pt.getKind() == LayoutKind.TAG ? pt.getName() : null;
    }
  }

  public boolean isKnown( RepositoryUrl url) {
    return this.trunk.isAncestorOf(url) || this.getBranchName(url) != null || this.getTagName(url) != null;
  }

  /**
   * Carries url's remainder below its trunk, branch or tag over to the target named by pa, where a
   * null pa means trunk. For example, with pattern *, root/branches/foo/src/a.c and a branch
   * option bar give root/branches/bar/src/a.c. The result is null when url is outside the layout,
   * when the option path cannot be parsed, or when the target is not a branch or tag folder named
   * by a single name.
   */
  public  RepositoryUrl resolve( PathOption pa,  RepositoryUrl url) {
    if (url == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      LayoutLocation pt = this.classify(url);
      if (pt == null) {
        return null;
      } else {
        RepoPath d = pt.getRelPath();
        if (pa == null) {
          return this.trunk.appendPath(d);
        } else {
          String s = pa.getPath();
          RepositoryUrl base = pa.isRecursive() ? this.branches : this.tags;
          PathMatcher matcher = pa.isRecursive() ? this.branchFilter : this.tagFilter;

          RepositoryUrl m;
          try {
            // When the option path equals the base's own path string and the filter holds an empty
            // pattern, the target is the base folder itself rather than a child of it.
            if (CompareUtils.equal(s, base.getPathString()) && matcher.hasWildcards()) {
              m = base;
            } else {
              m = base.resolvePath(RepoPath.fromString(s));
            }
          } catch (SVNException e) {
            return null;
          }

          LayoutLocation pt1 = this.classify(m);
          // An empty remainder means the target sits exactly on a branch or tag folder; a deeper
          // target is rejected.
          if (pt1 != null && pt1.getRelPath().isEmpty()) {
            if (!RepoPath.isSingleName(s)) {
              return null;
            } else {
              return m.appendPath(d);
            }
          } else {
            return null;
          }
        }
      }
    }
  }

  /**
   * At a branch or tag folder itself, only the kind and name are returned, such as branch 'foo'.
   * Below it, the remainder's display form comes first, with the kind in parentheses. URLs outside
   * the layout get the default repository label.
   */
  public  String describe( RepositoryUrl url) {
    if (url == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      LayoutLocation pt = this.classify(url);
      if (pt == null) {
        return RepositoryLabels.DEFAULT.format(url);
      } else {
        String s = LayoutLocation.describe(pt);
        RepoPath d = pt.getRelPath();
        return d.isEmpty() ? s : PathUtils.toDisplayPath(d) + " (" + s + ")";
      }
    }
  }

  public  LayoutLocation classify( RepositoryUrl url) {
    if (url == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (!this.root.isAncestorOf(url)) {
      return null;
    } else {
      return this.parse(url.getPath());
    }
  }

  public  RepositoryUrl toUrl( LayoutLocation pt) {
    if (pt == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      // Joins the folder path and the remainder under root, undoing the split that classify made.
      RepositoryUrl repositoryUrl = this.root.appendPath(RepoPath.join(pt.getPath(), pt.getRelPath()));
      if (repositoryUrl == null) {
        throw new IllegalStateException("@NotNull method must not return null");
      } else {
        return repositoryUrl;
      }
    }
  }

  public  RepositoryUrl toTrunkUrl( LayoutLocation pt) {
    if (pt == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      // Drops the remainder, so the result is the trunk, branch or tag folder itself, whatever the
      // kind.
      RepositoryUrl repositoryUrl = this.toUrl(new LayoutLocation(pt.getKind(), pt.getPath(), RepoPath.EMPTY, pt.getName()));
      if (repositoryUrl == null) {
        throw new IllegalStateException("@NotNull method must not return null");
      } else {
        return repositoryUrl;
      }
    }
  }

  // Checks trunk first, then branches, then tags
  private  LayoutLocation parse( RepoPath d) {
    // Because trunk is tested first, a path under the trunk folder is never a branch or tag, even
    // when a pattern would match it. relativeTo gives null outside a folder, and matchPath returns
    // null for null input.
    if (d.relativeTo(this.root.getPath()) == null) {
      return null;
    } else {
      RepoPath repoPath = d.relativeTo(this.trunk.getPath());
      if (repoPath != null) {
        RepoPath repoPath1 = this.trunk.getRelativePath(this.root);
        return new LayoutLocation(LayoutKind.TRUNK, repoPath1, repoPath, (String)null);
      } else {
        RepoPath repoPath1 = d.relativeTo(this.branches.getPath());
        // For example, with pattern * and d at root/branches/foo/src, the relative path is
        // foo/src, the matched prefix is foo, the folder path is branches/foo and the remainder is
        // src.
        RepoPath repoPath2 = this.branchFilter.matchPath(repoPath1);
        if (repoPath2 != null) {
          RepoPath repoPath3 = this.branches.getRelativePath(this.root);
          // The name is the matched prefix's string without its first character. An empty prefix,
          // which an empty pattern yields, takes the branches folder's path instead.
          String s = !RepoPath.EMPTY.equals(repoPath2) ? repoPath2.asString().substring(1) : repoPath3.asString().substring(1);
          RepoPath repoPath4 = RepoPath.join(repoPath3, repoPath2);
          RepoPath repoPath5 = repoPath1.relativeTo(repoPath2);
          return new LayoutLocation(LayoutKind.BRANCH, repoPath4, repoPath5, s);
        } else {
          RepoPath repoPath6 = d.relativeTo(this.tags.getPath());
          RepoPath repoPath7 = this.tagFilter.matchPath(repoPath6);
          if (repoPath7 != null) {
            String s;
            if (!RepoPath.EMPTY.equals(repoPath7)) {
              s = repoPath7.asString().substring(1);
            } else {
              s = this.tags.getRelativePath(this.root).asString().substring(1);
            }

            RepoPath repoPath8 = RepoPath.join(this.tags.getRelativePath(this.root), repoPath7);
            RepoPath repoPath9 = repoPath6.relativeTo(repoPath7);
            return new LayoutLocation(LayoutKind.TAG, repoPath8, repoPath9, s);
          } else {
            return null;
          }
        }
      }
    }
  }

  /**
   * Rewrites patterns given relative to base so they are relative to url. Each checkNotNull holds
   * because commonUrl chose url as an ancestor of every pattern.
   */
  private static List relativePaths( RepositoryUrl base,  RepositoryUrl url,  List paths) {
    RepoPath d = url.getRelativePath(base);
    Diagnostics.checkNotNull(d);
    List result = new ArrayList();
    Iterator iterator = paths.iterator();

    while(iterator.hasNext()) {
      RepoPath d1 = (RepoPath)iterator.next();
      RepoPath d2 = d1.relativeTo(d);
      Diagnostics.checkNotNull(d2);
      result.add(d2);
    }

    return result;
  }

  private static RepositoryUrl commonUrl( RepositoryUrl url,  List paths) {
    RepoPath d = null;
    Iterator iterator = paths.iterator();

    while(iterator.hasNext()) {
      RepoPath repoPath = (RepoPath)iterator.next();
      RepoPath repoPath1 = commonPrefix(repoPath);
      if (d == null) {
        d = repoPath1;
      } else {
        d = PathUtils.getCommonAncestor(d, repoPath1);
      }
    }

    return url.appendPath(d);
  }

  // Longest leading part of the path that contains no wildcards
  private static RepoPath commonPrefix( RepoPath d) {
    RepoPath repoPath = RepoPath.EMPTY;
    Iterator iterator = PathUtils.getAncestorsAndSelf(d).iterator();

    while(iterator.hasNext()) {
      RepoPath repoPath1 = (RepoPath)iterator.next();
      if (hasWildcard(repoPath1)) {
        return repoPath;
      }

      repoPath = repoPath1;
    }

    return repoPath;
  }

  private static boolean hasWildcard( RepoPath d) {
    String s = d.getName();
    return s.contains("*") || s.contains("?");
  }
}
