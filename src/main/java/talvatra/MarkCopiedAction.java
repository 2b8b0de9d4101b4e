/*
 * Builds a command that runs an SVNKit copy with the target file as its single target and disjoint
 * mode set, then reports the target as changed to the progress monitor. It returns no resource
 * consumer.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

import java.io.File;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.wc2.SvnCopy;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class MarkCopiedAction implements CommandFactory {
  private final RepositoryLocation target;

  public MarkCopiedAction(final RepositoryLocation target) {
    this.target = target;
  }

  @SuppressWarnings("unchecked")
  public ResourceConsumer createCommand(final Repository repository, final ResultSink resultSink, final ProgressMonitor progressMonitor, final ProgressLog log, @Nullable final ApplyOptions applyOptions) throws SVNException {
    File file = this.target.toFile();
    Log.debug("Marking as copied " + file);

    // Copy events go to a handler from resultSink, created without apply options.
    SvnOperationFactory factory = repository.createOperationFactory(resultSink.createHandler(log, null));
    SvnCopy copy = factory.createCopy();
    copy.setSingleTarget(SvnTarget.fromFile(file));
    copy.setDisjoint(true);
    copy.run();

    progressMonitor.fileChanged(this.target);

    return null;
  }
}
