/*
 * Groups requested file locations under one source URL by revision, then fetches each revision's
 * files into temp files under a root directory with one batch SVNKit checkout per revision.
 * addEntry fills a MultiMap keyed by revision and must be called before checkoutAll. checkoutAll
 * visits revisions in ascending order and builds one ProgressTracker over every requested
 * location. It hands each revision to checkoutRevision, which retries path by path when the batch
 * fails with a not-found error. The resulting per-location files, properties and missing-path
 * errors are gathered into a CheckoutResult.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.ISVNOptions;

public final class CheckoutCoordinator {
  private final RepositoryUrl source;
  private final ISVNOptions options;
  private final MultiMap entries;

  /**
   * Creates a uniquely named file through TempFiles and deletes it at once, so the caller gets a
   * fresh path with nothing on it; FileCheckoutTarget later opens a FileOutputStream there. A
   * failed delete raises IOException.
   */
  public static File reserveTempPath(String purpose, File root) throws IOException {
    File temp = TempFiles.createTempFileIn("checkout", "", purpose, root);
    if (!temp.delete()) {
      throw new IOException("Couldn't create temp file '" + temp + "'.");
    }
    return temp;
  }

  public CheckoutCoordinator(RepositoryUrl source, ISVNOptions options) {
    this.source = source;
    this.options = options;
    this.entries = new MultiMap();
  }

  public void addEntry(FixedUrlRevision location) {
    // Only locations beneath the source URL are accepted, because checkoutAll later derives each
    // path relative to that source.
    Diagnostics.check(this.source.isAncestorOf(location.getUrl()));
    this.entries.addValue(new Long(location.getRevision()), location.getUrl());
  }

  public CheckoutResult checkoutAll(RepositoryOpener repository, File root, ProgressLog progressLog, ApplyOptions options) throws SVNException {
    List revisions = new ArrayList(this.entries.keys());
    // Long keys sort numerically, so revisions are checked out oldest first.
    Collections.sort(revisions);
    SVNRepository reposHandle = repository.openRepository(this.source, false);
    // Every requested (url, revision) pair is collected here; the tracker uses the count as its
    // total and ticks pairs off as their streams open.
    Set missingPaths = new HashSet();
    for (Iterator rev = revisions.iterator(); rev.hasNext();) {
      Long revision = (Long) rev.next();
      for (Iterator i = this.entries.getValues(revision).iterator(); i.hasNext();) {
        RepositoryUrl path = (RepositoryUrl) i.next();
        missingPaths.add(new FixedUrlRevision(path, revision));
      }
    }
    ProgressTracker progressTracker = new ProgressTracker(missingPaths, progressLog);
    Map files = new HashMap();
    Map properties = new HashMap();
    Map errors = new HashMap();
    for (Iterator i = revisions.iterator(); i.hasNext();) {
      Long revision = (Long) i.next();
      List paths = new ArrayList(this.entries.getValues(revision));
      List relativePaths = new ArrayList();
      for (Iterator iterator = paths.iterator(); iterator.hasNext();) {
        RepositoryUrl repoUrl = (RepositoryUrl) iterator.next();
        RepoPath path = repoUrl.getRelativePath(this.source);
        // substring(1) drops the leading character of the relative path string, e.g. "/dir/a.txt"
        // becomes "dir/a.txt", the form handed to checkoutFiles.
        relativePaths.add(path.getPathString().substring(1));
      }
      Collections.sort(relativePaths);
      FixedUrlRevision location = new FixedUrlRevision(this.source, revision.longValue());
      // The field this.options holds the SVNKit ISVNOptions, while the parameter options is the
      // ApplyOptions used only for cancellation.
      FileCheckoutTarget target = checkoutRevision(root, location, reposHandle, this.options, relativePaths, progressTracker, options);
      for (Iterator pathIterator = paths.iterator(); pathIterator.hasNext();) {
        RepositoryUrl path = (RepositoryUrl) pathIterator.next();
        File file = target.getFile(path);
        FixedUrlRevision fixedUrlRevision = new FixedUrlRevision(path, revision);
        // Each (url, revision) pair may be filled only once; revisions are visited once each, so a
        // repeat would mean the MultiMap held a URL twice.
        Diagnostics.check(files.get(fixedUrlRevision) == null);
        files.put(fixedUrlRevision, file);
        properties.put(fixedUrlRevision, target.getProperties(path));
        // A null is stored for paths that had no error, so getError yields null for them.
        errors.put(fixedUrlRevision, target.getError(path));
      }
    }
    return new CheckoutResult(files, properties, errors);
  }

  /**
   * Fetches all paths at one revision into a fresh target. When the batch fails with a
   * missing-path or missing-revision error, the work is redone one path at a time: missing paths
   * are recorded as per-path errors, and any other failure propagates. The finally block closes
   * the streams of whichever target is current, so the returned target's files are complete.
   */
  private static FileCheckoutTarget checkoutRevision(File root, FixedUrlRevision location, SVNRepository reposRead, ISVNOptions options, List paths, ProgressTracker progressTracker, ApplyOptions cancelChecker) throws SVNException {
    long requestedRevision = location.getRevision();
    FileCheckoutTarget target = new FileCheckoutTarget(root, location, options, progressTracker, cancelChecker);
    try {
      reposRead.checkoutFiles(requestedRevision, (String[]) paths.toArray(new String[paths.size()]), target);
    }
    catch (SVNException e) {
      if (isMissingError(e)) {
        // A new target replaces the one from the failed batch, so nothing partly written by it is
        // returned.
        target = new FileCheckoutTarget(root, location, options, progressTracker, cancelChecker);
        for (Iterator i = paths.iterator(); i.hasNext();) {
          String path = (String) i.next();
          try {
            reposRead.checkoutFiles(requestedRevision, new String[]{path}, target);
          }
          catch (SVNException e2) {
            if (isMissingError(e2)) {
              target.recordError(path, e2);
            }
            else {
              throw e2;
            }
          }
        }
      }
      else {
        throw e;
      }
    }
    finally {
      target.closeStreams();
    }
    return target;
  }

  /**
   * Only FS_NOT_FOUND and FS_NO_SUCH_REVISION count as missing; these alone trigger the per-path
   * retry and get recorded instead of thrown.
   */
  private static boolean isMissingError(SVNException e) {
    SVNErrorCode code = e.getErrorMessage().getErrorCode();
    return code == SVNErrorCode.FS_NOT_FOUND || code == SVNErrorCode.FS_NO_SUCH_REVISION;
  }
}
