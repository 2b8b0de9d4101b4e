/*
 * Runs the revision log for one URL. It prepares the log cache, picks the revision the walk starts
 * from, collects entries with a LogEntryCollector and passes them to a LogRunner. The static
 * runLogTask does the work and is called both by LogOperation and by doRun, which uses the fields
 * set in the constructor. resolveCachedPath and fetchCached choose and prepare the cache, and
 * computeEndRevision asks the cache or the repository for the latest revision.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class RevisionLogTask extends SvnTask {

  private final LogContext context;
  private final boolean resolveEndRevision;
  private final LogRunner runner;
  private final UrlRevision revision;
  private final RepositoryUrl startPath;
  private final RepositoryUrl endPath;

  /**
   * Returns the layout root when it encloses rootUrl, else rootUrl. Example: layout root /repo
   * with rootUrl /repo/trunk/app gives /repo. A null layout, a null root or an unrelated root
   * returns rootUrl unchanged.
   */
  @Nullable
  public static RepositoryUrl resolveCachedPath(@Nullable RepositoryUrl rootUrl, @Nullable TagBranchLayout branchesRegistryWrapper) {
    if (branchesRegistryWrapper == null) {
      return rootUrl;
    }
    RepositoryUrl root = branchesRegistryWrapper.getRoot();
    if (root == null || rootUrl == null || !root.isAncestorOf(rootUrl)) {
      return rootUrl;
    }
    return root;
  }

  public static RepositoryCache fetchCached(RepositoryUrl url, RepositoryUrl rootUrl, LogCacheStore cacheAccess, CacheMode cacheMode, @Nullable Repository repository, DialogHost host, @Nullable ProgressLog progress, ApplyOptions applyOptions) {
    // DISABLED gives an empty RepositoryCache(null) without touching the progress log or the
    // repository.
    if (cacheMode == CacheMode.DISABLED) {
      return new RepositoryCache(null);
    }

    if (progress != null) {
      progress.setMessage(UiStrings2.appendEllipsis("Updating cache"));
    }

    // The repository is passed only when the cache may be refreshed, so CACHE_AS_IS opens the
    // cache without it. The fifth argument is true only for CACHE_UPDATE, the one mode that also
    // runs update below.
    RepositoryCache repositoryCache = cacheAccess.getCache(url, rootUrl, cacheMode != CacheMode.CACHE_AS_IS ? repository : null, host, cacheMode == CacheMode.CACHE_UPDATE, true, true);

    if (cacheMode == CacheMode.CACHE_UPDATE) {
      repositoryCache.update(url, repository, progress, applyOptions);
    }
    return repositoryCache;
  }

  public static ResourceConsumer runLogTask(@NotNull UrlRevision revision,
                                         @NotNull RepositoryUrl startPath,
                                         @NotNull RepositoryUrl endPath,
                                         LogContext context,
                                         LogRunner runner,
                                         DialogHost host,
                                         Repository repository,
                                         ProgressLog progressLog,
                                         ApplyOptions applyOptions,
                                         boolean resolveEndRevision) throws SVNException {
    applyOptions.setCancelable(true);

    LogCacheStore cacheAccess = context.getRevisionCache();
    CacheMode cacheMode = context.getRevisionMode();
    // The cache is rooted at endPath, and the log URL is then resolved to its form inside that
    // cache.
    RepositoryCache cache = fetchCached(revision.getUrl(), endPath, cacheAccess, cacheMode, repository, host, progressLog, applyOptions);
    RepositoryUrl urlInCache = cache.resolveUrl(revision.getUrl(), repository);

    Long endRevisionNumber = revision.getRevision();

    long endRevision;
    FixedUrlRevision endRevisionRequest;
    // A known revision is used directly unless resolveEndRevision asks for the latest one. In both
    // cases the collector's anchor keeps the known revision when there is one. Example: working
    // copy at 120, latest 150, resolve on: the walk starts at 150 while the collector looks for
    // the node as it was at 120.
    if (endRevisionNumber != null && !resolveEndRevision) {
      endRevision = endRevisionNumber.longValue();
      endRevisionRequest = new FixedUrlRevision(revision.getUrl(), endRevision);
    } else {
      endRevision = computeEndRevision(revision, repository, cacheMode, context, host);
      endRevisionRequest = new FixedUrlRevision(revision.getUrl(), endRevisionNumber != null ? endRevisionNumber.longValue() : endRevision);
    }

    progressLog.setMessage(UiStrings2.appendEllipsis("Retrieving revision"));
    LogEntryCollector handler = new LogEntryCollector(urlInCache, endRevisionRequest);

    try {
      // The log runs from endRevision down to 0, and the collector ends the walk by throwing
      // SVNCancelException.
      cache.log(revision.getUrl().toUrl(), null, SVNRevision.create(endRevision), SVNRevision.create(endRevision), SVNRevision.create(0L), false, true, false, handler, false, false, repository, progressLog, null, applyOptions);
    } catch (SVNCancelException ex) {
      // An undone cancel means the node found from the latest revision is not the anchored one.
      // The log is then re-run from the known revision itself with a fresh collector, which
      // requires a known revision; checkNotNull enforces that.
      if (!handler.isDone()) {
        LOG.debug("Log for HEAD does not include working copy entry -- it must be a different entry.");
        endRevision = Diagnostics.checkNotNull(endRevisionNumber).longValue();
        handler = new LogEntryCollector(urlInCache, endRevisionRequest);

        try {
          cache.log(revision.getUrl().toUrl(), null, SVNRevision.create(endRevision), SVNRevision.create(endRevision), SVNRevision.create(0L), false, true, false, handler, false, false, repository, progressLog, null, applyOptions);
        } catch (SVNCancelException cancelException) {
          // A second undone cancel is passed on to the caller; a cancel with done set is the
          // normal end of a walk.
          if (!handler.isDone()) {
            throw cancelException;
          }
        }
      }
    }

    // The anchors carry the URL at the revision actually walked from, while the range number
    // prefers the known working-copy revision.
    return runner.runRange(handler.getEntries(), new LogAnchors(new FixedUrlRevision(revision.getUrl(), endRevision), startPath, endPath, urlInCache), endRevisionNumber != null ? endRevisionNumber.longValue() : endRevision, context, repository);
  }

  public RevisionLogTask(@NotNull UrlRevision revision,
                         @NotNull RepositoryUrl startPath,
                         @NotNull RepositoryUrl endPath,
                         boolean resolveEndRevision,
                         LogContext context,
                         LogRunner runner,
                         @NotNull SessionRepositoryProvider repositoryProvider,
                         @NotNull DialogHost host) {
    super(repositoryProvider, host);
    this.resolveEndRevision = resolveEndRevision;
    this.runner = runner;
    this.revision = revision;
    this.startPath = startPath;
    this.endPath = endPath;
    this.context = context;
  }

  @Override
  protected ResourceConsumer doRun(@Nullable Repository repository, ProgressLog log, ApplyOptions applyOptions) throws SVNException {
    // The SvnTask error handler is passed in as the dialog host.
    return runLogTask(this.revision, this.startPath, this.endPath, this.context, this.runner, this.getErrorHandler(), repository, log, applyOptions, this.resolveEndRevision);
  }

  /**
   * CACHE_AS_IS reads the latest revision from the cache, opened with the URL as its own root; any
   * other mode asks the repository directly.
   */
  private static long computeEndRevision(UrlRevision revision, Repository repository, CacheMode cacheMode, LogContext context, DialogHost host) throws SVNException {
    if (cacheMode == CacheMode.CACHE_AS_IS) {
      RepositoryCache repositoryCache = context.getRevisionCache().getCache(revision.getUrl(), revision.getUrl(), repository, host, true, true, false);
      return repositoryCache.getLatestRevision(revision.getUrl(), repository);
    }
    return RepoQueries.fetchLatestRevision(revision.getUrl(), repository);
  }
}
