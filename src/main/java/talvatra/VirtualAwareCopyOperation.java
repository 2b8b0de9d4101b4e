/*
 * Builds a command that copies or moves one location to another through SVNKit. If the
 * destination's parent is unversioned, it schedules that parent for addition first. It then runs
 * an SvnCopy with a single source, invalidates both locations at full depth in the progress
 * monitor, and returns null. When FileTypeUtil reports the destination as a real file, the copy
 * runs as virtual and may target an existing destination. Otherwise an existing destination makes
 * the copy fail.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc2.SvnCopy;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnScheduleForAddition;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class VirtualAwareCopyOperation implements CommandFactory {
  public static final Set allowedKinds = EntryStatusKind.preferred;

  private final RepositoryLocation source;
  private final RepositoryLocation destination;
  private final boolean move;

  public VirtualAwareCopyOperation(RepositoryLocation source, RepositoryLocation destination, boolean move) {
    this.source = source;
    this.destination = destination;
    this.move = move;
  }

  public ResourceConsumer createCommand(Repository context, ResultSink resultSink,
                                        ProgressMonitor progressMonitor, ProgressLog log,
                                        ApplyOptions options) throws SVNException {
    VirtualAwareCopyOperation.log.info("Copy " + source + " to " + destination +
      " (move = " + move + ")");

    final SvnOperationFactory factory = context.createOperationFactory(
      resultSink.createEventHandler(log, options));

    final RepositoryLocation parentFolder = destination.getParent(true);

    final StatusCategory state = StatusHelper.findStatus(parentFolder, context);
    if (state == StatusCategory.UNVERSIONED) {
      final SvnScheduleForAddition add = factory.createScheduleForAddition();

      add.addTarget(SvnTarget.fromFile(parentFolder.toFile()));
      // Depth EMPTY adds only the parent directory, not its contents. setAddParents also schedules
      // any unversioned ancestors above it.
      add.setDepth(SVNDepth.EMPTY);
      add.setAddParents(true);
      add.run();
    }

    // virtual is true exactly when isRealFile reports true for the destination.
    final boolean virtual = FileTypeUtil.isRealFile(destination.toFile(), true);

    final SvnCopy copy = factory.createCopy();

    copy.setSingleTarget(SvnTarget.fromFile(destination.toFile()));
    copy.setMove(move);
    // The parent was already made versioned above, so the copy is not asked to create parents.
    copy.setMakeParents(false);
    copy.setFailWhenDstExists(!virtual);
    copy.setVirtual(virtual);

    final SvnCopySource[] copySources = CopySources.create(Collections.singleton(source));

    for (int i = 0; i < copySources.length; i++) {
      copy.addCopySource(copySources[i]);
    }

    // Both locations are invalidated before the copy runs.
    progressMonitor.invalidate(source, Depth.FULL);
    progressMonitor.invalidate(destination, Depth.FULL);

    copy.run();

    return null;
  }
}
