/*
 * Static queries against a local Subversion working copy. Most go through fetchInfo, which runs an
 * info operation on a single node at the WORKING revision and returns null when the path is not
 * found in a working copy. The get variants pass that null on, while the require variants and
 * getNodeKind turn it into an OfflineException; other SVN errors propagate. isWorkingCopyDirectory
 * reads the working-copy database directly, and the root and URL searches walk up parent
 * directories.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc17.db.ISVNWCDb;
import org.tmatesoft.svn.core.internal.wc17.db.ISVNWCDb.SVNWCDbKind;
import org.tmatesoft.svn.core.internal.wc17.db.ISVNWCDb.WCDbInfo;
import org.tmatesoft.svn.core.internal.wc17.db.ISVNWCDb.WCDbInfo.InfoField;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnGetInfo;
import org.tmatesoft.svn.core.wc2.SvnInfo;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

import com.miratra.app.gui.SwtThreads;
import com.miratra.svn.status.StatusScanner;

public final class WorkingCopy {
  public static final String ADMIN_DIR = SVNFileUtil.getAdminDirectoryName();
  public static final RepoPath ADMIN_DIR_PATH = RepoPath.parse(ADMIN_DIR);
  /**
   * Relative path of the working-copy database file inside the admin directory.
   */
  public static final RepoPath WC_DB_PATH = RepoPath.child(ADMIN_DIR_PATH, "wc.db");

  public static RepositoryUrl getUrl(File file, CancelToken cancelToken) throws SVNException {
    SvnInfo info = fetchInfo(file, cancelToken);
    if (info == null) {
      return null;
    }
    SVNURL url = info.getUrl();
    return url != null ? RepositoryUrl.fromUrl(url) : null;
  }

  public static Long getRevision(File file, CancelToken cancelToken) throws SVNException {
    // Asserts that it runs off the SWT UI thread; getLocation also calls this method and so has
    // the same rule.
    SwtThreads.assertNotSwtThread();

    SvnInfo info = fetchInfo(file, cancelToken);
    return info != null ? Long.valueOf(info.getRevision()) : null;
  }

  public static RepositoryUrl getNodeRepositoryRoot(@NotNull RepositoryLocation node, CancelToken cancelToken) throws SVNException {
    return getRepositoryRoot(node.toFile(), cancelToken);
  }

  @NotNull
  public static RepositoryUrl requireNodeRepositoryRoot(@NotNull RepositoryLocation node, CancelToken cancelToken) throws SVNException {
    return requireRepositoryRoot(node.toFile(), cancelToken);
  }

  @NotNull
  public static RepositoryUrl requireRepositoryRoot(@NotNull File file, CancelToken cancelToken) throws SVNException {
    RepositoryUrl repositoryRoot = getRepositoryRoot(file, cancelToken);
    if (repositoryRoot == null) {
      throw new OfflineException("Can't determine repository root for " + file);
    }
    return repositoryRoot;
  }

  public static RepositoryUrl getRepositoryRoot(File file, CancelToken cancelToken) throws SVNException {
    SvnInfo info = fetchInfo(file, cancelToken);
    if (info == null) {
      return null;
    }
    SVNURL url = info.getRepositoryRootUrl();
    return url != null ? RepositoryUrl.fromUrl(url) : null;
  }

  public static boolean isWorkingCopyDirectory(File file, CancelToken cancelToken) {
    try {
      // Uses the database of the context carried by the cancel token; any SVNException, for
      // example on an unversioned path, yields false.
      ISVNWCDb db = cancelToken.getContext().getDb();
      WCDbInfo info = db.readInfo(file, new WCDbInfo.InfoField[]{ InfoField.kind, InfoField.reposRootUrl });
      // Only directories count, so a versioned file gives false and callers must walk up to its
      // directory.
      return info != null && info.kind == SVNWCDbKind.Dir;
    } catch (SVNException e) {
      return false;
    }
  }

  public static boolean hasAdminDir(File file) {
    // Checks only that the admin directory exists on disk, without reading the database.
    return new File(file, ADMIN_DIR).isDirectory();
  }

  /**
   * Returns the outermost working-copy root above file, or null. For /a/b/c/f.txt with /a/b and
   * /a/b/c versioned, the file fails the test, /a/b/c passes, the inner loop climbs to /a/b, and
   * the search goes on from /a up to the filesystem root.
   */
  public static File findWorkingCopyRoot(File file, CancelToken cancelToken) {
    File result = null;
    while (true) {
      if (file != null && !isWorkingCopyDirectory(file, cancelToken))
        file = file.getParentFile();
      else if (file == null)
        break;
      else {
        File newFile = file;
        while ((newFile.getParentFile() != null) && (isWorkingCopyDirectory(newFile.getParentFile(), cancelToken)))
          newFile = newFile.getParentFile();
        result = newFile;
        // Searching on above the root found lets an enclosing working copy higher up replace the
        // result.
        file = newFile.getParentFile();
      }
    }
    return result;
  }

  /**
   * Walks up until some ancestor has a URL, then appends the names passed on the way, so an
   * unversioned node under a versioned directory gets the URL it would have there. An error at one
   * level counts as no URL; null means no ancestor had one.
   */
  public static RepositoryUrl findRepositoryUrl(RepositoryLocation location, CancelToken cancelToken) {
    RepoPath path = RepoPath.ROOT;

    while (location != null) {
      try {
        RepositoryUrl url = getNodeUrl(location, cancelToken);
        if (url != null) {
          return url.append(path);
        }
      } catch (SVNException e) {
        // no usable info here, continue with the parent
      }
      // Prefixes the current node's name to the accumulated relative path before moving to the
      // parent.
      path = RepoPath.parse("/" + location.toFile().getName() + "/" + path.asString().substring(1));
      location = location.getParent(false);
    }
    return null;
  }

  @NotNull
  public static RepositoryUrl requireUrl(File file, CancelToken cancelToken) throws SVNException {
    RepositoryUrl url = getUrl(file, cancelToken);
    if (url != null) {
      return url;
    }
    throw new OfflineException("No URL information for " + file + " found.");
  }

  /**
   * Runs two info operations, one for the URL and one for the revision, and throws the same
   * OfflineException if either is missing.
   */
  @NotNull
  public static FixedUrlRevision getLocation(File file, CancelToken cancelToken) throws SVNException {
    RepositoryUrl url = getUrl(file, cancelToken);
    if (url == null) {
      throw new OfflineException("No URL information for " + file + " found.");
    }
    Long revisionNumber = getRevision(file, cancelToken);
    if (revisionNumber == null) {
      throw new OfflineException("No URL information for " + file + " found.");
    }
    return new FixedUrlRevision(url, revisionNumber);
  }

  @NotNull
  public static RepositoryUrl requireNodeUrl(RepositoryLocation node, CancelToken cancelToken) throws SVNException {
    return requireUrl(node.toFile(), cancelToken);
  }

  /**
   * Returns null when StatusScanner finds no root, but throws through requireUrl when a root
   * exists and has no URL.
   */
  public static RepositoryUrl getParentWcUrl(File file, CancelToken cancelToken) throws SVNException {
    File root = StatusScanner.findRoot(file, cancelToken);
    if (root == null) {
      return null;
    }
    return requireUrl(root, cancelToken);
  }

  public static RepositoryUrl getNodeUrl(RepositoryLocation location, CancelToken cancelToken) throws SVNException {
    return getUrl(location.toFile(), cancelToken);
  }

  @NotNull
  public static SVNNodeKind getNodeKind(RepositoryLocation location, CancelToken cancelToken) throws SVNException {
    SvnInfo info = fetchInfo(location.toFile(), cancelToken);
    if (info == null) {
      throw new OfflineException("Can't determine node-kind for " + location);
    }
    return info.getKind();
  }

  @NotNull
  public static SvnInfo getNodeInfo(RepositoryLocation location, CancelToken cancelToken) throws SVNException {
    return requireInfo(location.toFile(), cancelToken);
  }

  @NotNull
  public static SvnInfo requireInfo(File file, CancelToken cancelToken) throws SVNException {
    SvnInfo info = fetchInfo(file, cancelToken);
    if (info == null) {
      throw new OfflineException("Can't determine info for " + file);
    }
    return info;
  }

  private static SvnInfo fetchInfo(File file, CancelToken cancelToken) throws SVNException {
    // A new operation factory is built on the token's context for each call.
    SvnOperationFactory factory = new SvnOperationFactory(cancelToken.getContext());
    SvnGetInfo getInfo = factory.createGetInfo();
    getInfo.setSingleTarget(SvnTarget.fromFile(file));

    // One-element array used as an out-parameter, filled by InfoReceiver.
    SvnInfo[] result = new SvnInfo[1];
    getInfo.setReceiver(new InfoReceiver(result));
    // EMPTY depth limits the query to this single node.
    getInfo.setDepth(SVNDepth.EMPTY);
    getInfo.setRevision(SVNRevision.WORKING);

    try {
      getInfo.run();
    } catch (SVNException e) {
      // Only WC_PATH_NOT_FOUND maps to null; any other error code is rethrown.
      if (e.getErrorMessage().getErrorCode() == SVNErrorCode.WC_PATH_NOT_FOUND) {
        return null;
      } else {
        throw e;
      }
    }

    // Stays null if the operation finished without calling the receiver.
    return result[0];
  }

}
