/*
 * Relocates a working copy from one repository URL to another with SVNKit, then records the move
 * in a RelocationHistory and marks the working copy as modified through the progress monitor. All
 * the SVN work happens inside createCommand itself, which returns null rather than a consumer.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRelocate;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class RelocateOperation implements CommandFactory {
  private final RepositoryLocation workingCopy;
  private final RepositoryUrl fromUrl;
  private final RepositoryUrl toUrl;
  private final RelocationHistory history;
  private final TagBranchLayout callback;

  public RelocateOperation(RepositoryLocation workingCopy, RepositoryUrl fromUrl, RepositoryUrl toUrl, RelocationHistory history, TagBranchLayout callback) {
    this.workingCopy = workingCopy;
    this.fromUrl = fromUrl;
    this.toUrl = toUrl;
    this.history = history;
    this.callback = callback;
  }

  @Override
  public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor progressMonitor, ProgressLog progressLog, ApplyOptions options) throws SVNException {
    Command.LOG.info("Relocating " + workingCopy + " to " + toUrl);
    // The factory reports events to a sink built from the result sink and the progress log.
    SvnOperationFactory svnOperationFactory = repository.createFactory(resultSink.createSink(progressLog, null));
    File wcLocation = workingCopy.toFile();
    final SvnRelocate relocate = svnOperationFactory.createRelocate();
    relocate.setSingleTarget(SvnTarget.fromFile(wcLocation));
    relocate.setFromUrl(fromUrl.toUrl());
    relocate.setToUrl(toUrl.toUrl());
    // Recursive, so every directory under the working copy root is moved to the new URL.
    relocate.setRecursive(true);
    relocate.run();

    // Reached only if run did not throw; a failed relocate propagates SVNException and leaves the
    // history, the callback and the monitor untouched.
    history.add(fromUrl, toUrl);

    // The callback is optional; with null, no relocation notice is sent.
    if (callback != null) {
      SwitchOperation.notifyRelocation(fromUrl, toUrl, callback);
    }

    progressMonitor.markModified(workingCopy);
    return null;
  }
}
