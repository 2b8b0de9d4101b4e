/*
 * Copies one repository location to a target URL as a single server-side commit through SVNKit's
 * remote copy, then reports the new revision. Externals handling is delegated to
 * ExternalsRevisionHandler with the stored flag and base URL.
 */
package talvatra;

import java.util.Collections;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRemoteCopy;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * A remote copy. Used to copy an item to another location (branch).
 */
public final class RemoteCopyCommand implements CommandFactory {

  private final RepositoryLocation source;
  private final RepositoryUrl target;
  private final String message;
  private final boolean fixExternals;
  // is null if fix externals is false
  private final RepositoryUrl externalsBase;

  public RemoteCopyCommand(RepositoryLocation source, RepositoryUrl target, String message, boolean fixExternals,
                           RepositoryUrl externalsBase) {
    this.source = source;
    this.target = target;
    this.message = message;
    this.fixExternals = fixExternals;
    this.externalsBase = externalsBase;
  }

  public ResourceConsumer createCommand(Repository repository, ResultSink reporting, ProgressMonitor monitor, ProgressLog estimator, ApplyOptions applyOptions) throws SVNException {
    log.debug("Copy " + this.source + " to " + this.target + "(fixExternalsRevisions=" + this.fixExternals + ")");
    // Events of the operation go to the handler built from the result sink, estimator and apply
    // options.
    SvnOperationFactory factory = repository.createOperationFactory(reporting.createEventHandler(estimator, applyOptions));
    SvnRemoteCopy copy = factory.createRemoteCopy();
    copy.setExternalsHandler(new ExternalsRevisionHandler(this.fixExternals, this.externalsBase));
    SvnTarget targetUrl = SvnTarget.fromURL(
            this.target.toUrl()
    );
    copy.setSingleTarget(targetUrl);
    // A copy, not a move. It fails if the destination exists and creates no missing parent
    // directories, so the target's parent must already exist.
    copy.setMove(false);
    copy.setFailWhenDstExists(true);
    copy.setMakeParents(false);
    copy.setCommitMessage(this.message);
    copy.setCommitHandler(new DefaultCommitHandler());


    // The single source is wrapped in a one-element set for CopySources, and every copy source
    // that comes back is added.
    SvnCopySource[] svnCopySources = CopySources.create(Collections.singleton(this.source));
    for (SvnCopySource source : svnCopySources) {
      copy.addCopySource(source);
    }

    SVNCommitInfo commitInfo = copy.run();
    // The result line names the source, the target and the revision number taken from the commit
    // info.
    reporting.addResult("Copied " + this.source.getDisplayPath() + " to " + this.target + " (" + commitInfo.getNewRevision() + ").");
    return null;
  }

}
