/*
 * Creates a new local directory path below a base location and, on request, schedules each
 * directory it makes for addition through SVNKit. Before any directory is made, the first path
 * segment is checked for existence and reported as the affected location. Each non-root entry of
 * the path and its ancestors is then created in list order.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnScheduleForAddition;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class CreateDirectoryCommand implements CommandFactory {

  /**
   * Eight status categories, among them unversioned and conflicted, gathered into one public set.
   */
  public static final Set ADDITION_KINDS = StatusCategory.setOf(
          StatusCategory.ADDED,
          StatusCategory.CONFLICTED,
          StatusCategory.COPIED,
          StatusCategory.HISTORY_SCHEDULED,
          StatusCategory.MODIFIED,
          StatusCategory.REPLACED,
          StatusCategory.UNCHANGED,
          StatusCategory.UNVERSIONED
  );

  private final RepositoryLocation target;
  private final RepoPath path;
  private final boolean addToVersioning;

  public CreateDirectoryCommand(RepositoryLocation target, RepoPath path, boolean addToVersioning) {
    // An empty path is rejected up front because createCommand needs a first segment.
    Diagnostics.check(!path.isEmpty());
    this.target = target;
    this.path = path;
    this.addToVersioning = addToVersioning;
  }

  public ResourceConsumer createCommand(Repository repository, ResultSink reporting, ProgressMonitor monitor, ProgressLog estimator, ApplyOptions applyOptions) throws SVNException {
    Command.LOG.debug("Create directory " + this.path + " based at " + this.target + " (add=" + this.addToVersioning + ")");

    File parentDirFile = this.target.toFile();
    File targetDirFile =
            new File(parentDirFile, this.path.getFirstSegment().getName());
    // Only the top segment is checked: for dir/subdir, an existing dir aborts the command even
    // when subdir is absent.
    if (targetDirFile.exists()) {
      throw new OfflineException("Directory '" + targetDirFile.getAbsolutePath() + " already exists.");
    }

    monitor.addAffectedLocation(RepositoryLocation.childOf(this.target, this.path.getFirstSegment()));

    ISVNEventHandler handler = reporting.createEventHandler(estimator, applyOptions);
    List pathListUpward = PathUtils.getAncestorsAndSelf(this.path);
    // The root entry is dropped so the base directory itself is neither created nor scheduled.
    pathListUpward.remove(RepoPath.ROOT);

    SvnOperationFactory factory = repository.createOperationFactory(handler);

    for (Iterator iterator = pathListUpward.iterator(); iterator.hasNext(); ) {
      RepoPath dirPath = (RepoPath) iterator.next();
      File newDirectory = new File(parentDirFile, dirPath.getPath());
      // File.mkdirs returns false both on failure and when the directory already exists, so each
      // listed path has to be new when reached.
      boolean result = newDirectory.mkdirs();
      if (!result) {
        throw new OfflineException("Could not create directory '" + newDirectory.getAbsolutePath() + ".");
      }

      if (this.addToVersioning) {
        SvnScheduleForAddition scheduleForAddition = factory.createScheduleForAddition();
        scheduleForAddition.addTarget(SvnTarget.fromFile(newDirectory));
        // Depth EMPTY adds only the directory entry itself, and setAddParents also schedules
        // unversioned parents.
        scheduleForAddition.setDepth(SVNDepth.EMPTY);
        scheduleForAddition.setAddParents(true);
        scheduleForAddition.run();
      }
    }
    // All work happens within this call; no consumer is returned.
    return null;
  }
}
