/*
 * Command that shows the log for one working-copy location. run resolves the node's repository
 * URL, its working-copy parent URL and its working-copy revision. It widens the parent to an
 * enclosing tag/branch layout root when one exists, then delegates to RevisionLogTask.runLogTask
 * with end-revision resolution on. LogCommand.getState reads the two filter sets to decide whether
 * a selected file may be logged.
 */
package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class LogOperation implements Command {

  public static final Set allPropertiesFilter = EntryStatusKind.mergeable;

  public static final Set defaultPropertiesFilter = StatusCategory.SETTLED_STATES;

  private final RepositoryLocation location;
  private final LogRunner runner;
  private final DialogHost host;
  private final LogContext context;

  @Nullable
  public static Long toRevisionNumber(Repository repository, RepositoryLocation location) throws SVNException {
    SVNRevision wcRevision = SVNRevision.create(WorkingCopy.getNodeInfo(location, repository).getRevision());
    // The working-copy revision, or null when it is HEAD; with null, runLogTask anchors on the
    // latest revision instead.
    return wcRevision == SVNRevision.HEAD ? null : new Long(wcRevision.getNumber());
  }

  public LogOperation(@NotNull RepositoryLocation location, LogRunner runner, DialogHost host, LogContext context) {
    this.location = location;
    this.runner = runner;
    this.host = host;
    this.context = context;
  }

  public ResourceConsumer run(Repository repository, ProgressLog log, ApplyOptions applyOptions) throws SVNException {
    LOG.info("Log for " + this.location);

    RepositoryUrl url = WorkingCopy.requireNodeUrl(this.location, repository);
    RepositoryUrl rootUrl = WorkingCopy.getParentWcUrl(this.location.toFile(), repository);
    Long revision = toRevisionNumber(repository, this.location);
    // When the node's layout root encloses the working-copy parent URL, the layout root becomes
    // the cache path; otherwise the parent URL is used as is.
    RepositoryUrl logPath = RevisionLogTask.resolveCachedPath(rootUrl, context.getRootNode().findLayout(url, true));

    return RevisionLogTask.runLogTask(UrlRevision.ofNullable(url, revision), rootUrl, logPath, context, runner, host, repository, log, applyOptions, true);
  }
}
