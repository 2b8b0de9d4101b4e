/*
 * Scans a directory for Subversion working-copy statuses, working breadth-first through a queue of
 * (directory, depth) pairs. scan() picks the starting depth, and scanTree() loads a status scanner
 * for each queued directory and walks it; StatusWalkHandler feeds the directories it finds back
 * into the same queue. Statuses go to the visitor, directories whose walk fails are reported
 * through onFile, and the returned list holds each directory that was walked. Unversioned
 * directories are searched for working copies only one level down, and never recursively.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.miratra.svn.status.StatusFlags;
import com.miratra.svn.status.StatusOptions;
import com.miratra.svn.status.StatusScanner;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.internal.wc.SVNFileListUtil;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

public final class SvnDirectoryScanner implements StatusDirectoryScanner {

  // Fields =================================================================================================

  private static final Logger3 LOG = LoggerFactory3.getLogger("statuscache.scanner");

  // Static =================================================================================================

  public static com.miratra.svn.status.StatusScanner loadStatus(File file, Depth depth, CancelToken cancelToken) throws SVNException {
    File wcRoot;
    try {
      wcRoot = com.miratra.svn.status.StatusScanner.resolveRoot(file, cancelToken, true);
    } catch (SVNException e) {
      if (e.getErrorMessage().getErrorCode() == SVNErrorCode.WC_NOT_WORKING_COPY) {
        return null;
      }

      if (e.getErrorMessage().getErrorCode() == SVNErrorCode.WC_UNSUPPORTED_FORMAT) {
        return null;
      }

      LOG.warn(e.getMessage());
      return null;
    }

    final RepoPath repoPath = PathUtils.relativize(wcRoot, file);
    final StatusFlags flags = new StatusFlags(false, false, false, false);
    final StatusOptions options = new StatusOptions(StorageHandle.create(), flags, null);
    return StatusScanner.create(wcRoot, PathDepthSet.of(new PathWithDepth(repoPath, depth)), options, cancelToken);
  }

  // Ctor ===================================================================================================

  public SvnDirectoryScanner() {
  }

  // DirectoryScanner impl ==================================================================================

  public List scan(File directory, boolean isRecursive,
                   StatusListener visitor) {
    if (!directory.isDirectory()) {
      return Collections.emptyList();
    }

    DefaultSVNOptions options = new DefaultSVNOptions();
    options.setIgnorePatterns(new String[0]);
    final WorkspaceLock cancel = new WorkspaceLock(options);
    try {
      // An unversioned start directory is scanned at IMMEDIATES instead of INFINITY, because
      // queueChildren refuses to recurse into unversioned directories; each of its subdirectories
      // is then checked at EMPTY.
      if (!StatusScanner.isWorkingCopy(directory, cancel)) {
        isRecursive = false;
      }

      return scanTree(directory, isRecursive ? Depth.INFINITY : Depth.IMMEDIATES, visitor, cancel);
    } finally {
      cancel.release();
    }
  }

  public boolean isVersioned(File directory) {
    return SVNWCUtil.isVersionedDirectory(directory);
  }

  // Helpers ================================================================================================

  private static List scanTree(File directory, Depth depth,
                               StatusListener callback, WorkspaceLock lock) {
    // Pairs are taken from the front and children appended at the back, which gives breadth-first
    // order; the loop ends when no walk adds more directories.
    final List queue = new ArrayList();
    queue.add(new Pair(directory, depth));

    final List refreshed = new ArrayList();
    while (queue.size() > 0) {
      final Pair pair = (Pair) queue.remove(0);
      File root = (File) pair.getFirst();
      final Depth activeDepth = (Depth) pair.getSecond();

      try {
        com.miratra.svn.status.StatusScanner status = loadStatus(root, activeDepth, lock);
        if (status == null) {
          // A null scanner means the directory is not usable as a working copy, so only its child
          // directories may be tried.
          queueChildren(pair, queue);
        }
        else {
          status.scanPath(root, activeDepth, false, new StatusWalkHandler(callback, activeDepth, queue, status));
          refreshed.add(root);
        }
      } catch (SVNException e) {
        LOG.info("Refresh (" + root + "): " + e.getMessage(), e);
        // The directory is reported instead of being dropped; RefreshVisitor collects it so that
        // refresh() marks it obstructed.
        callback.onFile(root);
      }
    }

    return refreshed;
  }

  /**
   * EMPTY and FILES queue nothing, and INFINITY logs a warning and queues nothing, so only
   * IMMEDIATES reaches the listing. Each child directory is then queued at EMPTY, and a null
   * listing queues nothing.
   */
  private static void queueChildren(Pair pair, List queue) {
    File root = (File) pair.getFirst();
    Depth activeDepth = (Depth) pair.getSecond();

    if (activeDepth == Depth.EMPTY || activeDepth == Depth.FILES) {
      return;
    }

    if (activeDepth == Depth.INFINITY) {
      LOG.warn("Not going to refresh unversioned directory '" + root + "' recursively.");
      return;
    }

    File[] children = SVNFileListUtil.listFiles(root);
    if (children == null) {
      return;
    }

    for (int i = 0; i < children.length; i++) {
      File child = children[i];
      if (!child.isDirectory()) {
        continue;
      }

      queue.add(new Pair(child, Depth.EMPTY));
    }
  }

}
