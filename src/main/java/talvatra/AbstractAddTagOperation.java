package talvatra;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc2.SvnRemoteDelete;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Creates a tag or branch by copying a source to a repository URL. The subclass checks and
 * describes the source and makes the copy commit; with replace, an existing target is deleted
 * first in a commit of its own.
 */
abstract class AbstractAddTagOperation implements CommandFactory {
  private final RepositoryUrl targetUrl;
  private final RepositoryLocation location;
  private final String commitMessage;
  private final boolean replace;
  private final boolean branch;

  protected AbstractAddTagOperation(RepositoryUrl targetUrl, RepositoryLocation location, String commitMessage,
                                    boolean replace, boolean isBranch, boolean hasBranch) {
    this.targetUrl = targetUrl;
    this.location = location;
    this.commitMessage = commitMessage;
    this.replace = replace;
    this.branch = isBranch;
  }

  protected abstract String getDescription();

  protected abstract String describeSource(RepositoryLocation location, Repository session) throws SVNException;

  /**
   * Returns false when the operation must stop, for example because the user cancelled.
   */
  protected abstract boolean checkSource(RepositoryLocation location, Repository session, ProgressMessageListener progressListener) throws SVNException;

  protected abstract SVNCommitInfo commit(RepositoryLocation location, Repository session, String commitMessage, ResultSink resultSink, ProgressLog progressLog, ApplyOptions applyOptions) throws SVNException;

  public ResourceConsumer createCommand(Repository repository, ResultSink reporting, ProgressMonitor monitor, ProgressLog progress, ApplyOptions applyOptions) throws SVNException {
    // The source is described before the check, so both the debug log line and the final result
    // can name it.
    final String source = describeSource(this.location, repository);
    log.debug("Copy " + source + " to " + this.targetUrl + " (replace=" + this.replace + getDescription() + ")");
    // A false check returns before anything is deleted or committed.
    if (!checkSource(this.location, repository, progress)) {
      return null;
    }
    // With replace, the existing target is deleted in its own commit with the same message, before
    // the copy commit. If the copy then fails, the target stays deleted.
    if (this.replace && exists(repository, this.targetUrl)) {
      final SvnRemoteDelete delete = repository.createOperationFactory(reporting.createEventHandler(progress, applyOptions)).createRemoteDelete();
      delete.addTarget(SvnTarget.fromURL(this.targetUrl.toUrl()));
      delete.setCommitMessage(this.commitMessage);
      delete.setCommitHandler(new DefaultCommitHandler());
      delete.run();
    }
    final SVNCommitInfo info = commit(this.location, repository, this.commitMessage, reporting, progress, applyOptions);
    // This revision is the copy commit's, not the delete's.
    reporting.addResult((this.branch ? "Created branch " : "Created tag ") + this.targetUrl + " from " + source + " (" + info.getNewRevision() + ").");
    // Returns null on both paths; the outcome reaches the caller through reporting.
    return null;
  }

  private static boolean exists(Repository repository, RepositoryUrl url) throws SVNException {
    final SVNRepository session = repository.openRepository(url, true);
    // In SVNKit, path "" is the opened URL itself and -1 means the latest revision. Any kind but
    // NONE counts as existing, a file included.
    return session.checkPath("", -1) != SVNNodeKind.NONE;
  }
}
