package talvatra;

import java.util.Collection;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc2.SvnCopy;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnScheduleForAddition;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class CopyOrMoveOperation implements CommandFactory {
  private final Collection sources;
  private final RepositoryLocation target;
  private final boolean move;

  public CopyOrMoveOperation(Collection sources, RepositoryLocation target, boolean move) {
    this.sources = sources;
    this.target = target;
    this.move = move;
  }

  public ResourceConsumer createCommand(Repository context, ResultSink resultSink,
                                        ProgressMonitor progressMonitor, ProgressLog log,
                                        ApplyOptions options) throws SVNException {
    CopyOrMoveOperation.log.info("Copy " + sources + " to " + target + " (move=" + move + ")");

    // Scheduling and copying share one factory, so both report through the same event handler.
    final SvnOperationFactory factory = context.createOperationFactory(
      resultSink.createEventHandler(log, options));

    StatusCategory status = StatusHelper.findStatus(target, context);
    // An unversioned target first has its parent scheduled for addition, adding only that
    // directory itself plus any missing ancestors and none of its contents.
    if (status == StatusCategory.UNVERSIONED) {
      final RepositoryLocation targetParentDir = target.getParent(true);

      final SvnScheduleForAddition add = factory.createScheduleForAddition();

      add.addTarget(SvnTarget.fromFile(targetParentDir.toFile()));
      add.setDepth(SVNDepth.EMPTY);
      add.setAddParents(true);

      // Runs before the copy, so the copy's parent is already versioned.
      add.run();
    }

    final SvnCopy copy = factory.createCopy();

    copy.setSingleTarget(SvnTarget.fromFile(target.toFile()));
    copy.setMove(move);
    // Copying into an existing destination is allowed, and parents are not created by the copy
    // because they are added above.
    copy.setFailWhenDstExists(false);
    copy.setMakeParents(false);

    // All sources join a single copy run against the one target.
    final SvnCopySource[] svnCopySources = CopySources.create(sources);

    for (int i = 0; i < svnCopySources.length; i++) {
      final SvnCopySource svnCopySource = svnCopySources[i];
      copy.addCopySource(svnCopySource);
    }

    copy.run();

    // Results reach the caller only through the event handler from resultSink.
    return null;
  }
}
