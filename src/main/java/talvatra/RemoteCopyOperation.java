/*
 * Server-side copy that creates a tag or branch from the project's repository URL at a chosen
 * revision, without reading the working copy. checkSource accepts every source, so no status scan
 * or prompt takes place. commit builds an SVNKit remote copy from the node URL to the target URL
 * and runs it.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRemoteCopy;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class RemoteCopyOperation extends AbstractAddTagOperation {
  private final RepositoryUrl targetUrl;
  /**
   * May be null; RevisionSpec.fromNullable turns it into the revision used for the copy source.
   */
  private final Long revision;

  public RemoteCopyOperation(RepositoryUrl targetUrl, RepositoryLocation location, Long revision,
                             String commitMessage, boolean allowLocalChanges, boolean isBranch, boolean allowFolderChanges) {
    super(targetUrl, location, commitMessage, allowLocalChanges, isBranch, allowFolderChanges);
    this.targetUrl = targetUrl;
    this.revision = revision;
  }

  @Override
  protected String getDescription() {
    return "";
  }

  @Override
  protected String describeSource(RepositoryLocation location, Repository session) throws SVNException {
    final RepositoryUrl nodeUrl = WorkingCopy.requireNodeUrl(location, session);
    // The source is described by its repository URL, formatted with RepositoryLabels.
    return RepositoryLabels.INSTANCE.format(nodeUrl);
  }

  @Override
  protected boolean checkSource(RepositoryLocation location, Repository session, ProgressMessageListener progressListener) {
    return true;
  }

  @Override
  protected SVNCommitInfo commit(RepositoryLocation location, Repository session, String commitMessage, ResultSink resultSink, ProgressLog progressLog, ApplyOptions applyOptions) throws SVNException {
    // The factory is created with the result sink's handler, so progress and results are reported
    // through progressLog.
    final SvnOperationFactory operationFactory = session.createOperationFactory(resultSink.createHandler(progressLog, applyOptions));

    final RepositoryUrl nodeUrl = WorkingCopy.requireNodeUrl(location, session);

    final SvnRemoteCopy remoteCopy = operationFactory.createRemoteCopy();
    remoteCopy.setSingleTarget(SvnTarget.fromURL(this.targetUrl.toUrl()));
    remoteCopy.setMove(false);
    // An existing target makes the copy fail instead of being overwritten, and missing parent
    // folders of the target are created.
    remoteCopy.setFailWhenDstExists(true);
    remoteCopy.setMakeParents(true);
    remoteCopy.setCommitMessage(commitMessage);
    remoteCopy.setCommitHandler(new DefaultCommitHandler());

    final SvnCopySource[] sources = CopySources.ofUrl(nodeUrl, RevisionSpec.fromNullable(this.revision));
    for (SvnCopySource source : sources) {
      remoteCopy.addCopySource(source);
    }

    // Returns the commit info of the copy.
    return remoteCopy.run();
  }
}
