/*
 * Pairs a working copy root location with the repository URL found for that root directory.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNException;

import com.miratra.svn.status.StatusScanner;

public class RevisionTarget 
{
  /**
   * Returns null for a null location, when StatusScanner.findRoot finds no root, or when
   * ChangePath.create yields nothing. Otherwise the target holds the root's location and the URL
   * required from the root directory. SVN failures propagate as SVNException.
   */
  @Nullable
  public static RevisionTarget create(RepositoryLocation location, @NotNull CancelToken cancellation) throws SVNException {
    if (location == null) {
      return null;
    }

    File path = StatusScanner.findRoot(location.toFile(), cancellation);
    if (path == null) {
      return null;
    }

    ChangePath root = ChangePath.create(RepositoryLocation.getTopmost(location), path, SVNNodeKind.DIR, true);
    if (root == null) {
      return null;
    }

    RepositoryLocation rev = root.getLocation();
    RepositoryUrl revision = WorkingCopy.requireUrl(path, cancellation);

    return new RevisionTarget(rev, revision);
  }

  private final RepositoryLocation root;
  private final RepositoryUrl revision;

  public RevisionTarget(RepositoryLocation root, RepositoryUrl revision) {
    this.root = root;
    this.revision = revision;
  }

  public RepositoryLocation getRoot() {
    return root;
  }

  public RepositoryUrl getRevision() {
    return revision;
  }
}
