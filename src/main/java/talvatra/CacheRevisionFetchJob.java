/*
 * Background SVN task that runs a RevisionLogTask for one selected change entry and returns that
 * task's result as the consumer to apply. It first maps the entry's local file to its parent
 * working-copy URL. It then shifts the captured revision through
 * CacheRevisionFilter.adjustRevision according to the change kind, and pairs the result with the
 * entry URL. The fields hold what CacheRevisionFilter.handle captured on the UI side, and only the
 * view's tag/branch layouts are read again here.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;

class CacheRevisionFetchJob extends SvnTask {
  final ChangeMessage data;
  final long revision;
  final TransactionsView entry;
  final RepositoryUrl url;
  final SessionRepositoryProvider session;
  final DialogHost uiContext;

  final CacheRevisionFilter owner;

  CacheRevisionFetchJob(CacheRevisionFilter owner, SessionRepositoryProvider provider, DialogHost dialogHost, ChangeMessage data, long revision, TransactionsView entry, RepositoryUrl url, SessionRepositoryProvider session, DialogHost uiContext) {
    super(provider, dialogHost);

    this.owner = owner;

    this.data = data;
    this.revision = revision;
    this.entry = entry;
    this.url = url;
    this.session = session;
    this.uiContext = uiContext;
  }

  @Override
  protected ResourceConsumer doRun(Repository repository, ProgressLog progressLog, ApplyOptions options) throws SVNException {
    ChangePath changePath = data.getPath();

    File affectedFile = changePath.getLocation().toFile();
    RepositoryUrl fileUrl = WorkingCopy.getParentWcUrl(affectedFile, repository);
    // Without a working-copy parent URL there is nothing to log against, so no consumer is
    // returned.
    if (fileUrl == null) {
      return null;
    }

    // Can be null for deleted, replaced or moved entries, hence ofNullable below; an ADDED entry
    // captured at revision 41 is queried at 42.
    Long adjustedRevision = CacheRevisionFilter.adjustRevision(data.getKind(), revision);
    // The flag is true for a file and false for a directory change path.
    TaskFactory wcRoot = new TaskFactory(!changePath.isDirectory(), changePath.getLocation());

    // The view's layout for the entry URL widens the working-copy parent URL to the layout root
    // when that root contains it.
    RepositoryUrl workingCopyUrl = RevisionLogTask.resolveCachedPath(fileUrl, entry.getViewState().getTagBranchLayouts().findLayout(this.url, true));
    RevisionLogTask task = new RevisionLogTask(UrlRevision.ofNullable(this.url,
                                                                      adjustedRevision),
                                               fileUrl,
                                               workingCopyUrl,
                                               false,
                                               owner.revisionSource,
                                               wcRoot,
                                               session,
                                               uiContext);
    return task.execute(progressLog, options);
  }
}
