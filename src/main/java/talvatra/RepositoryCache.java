package talvatra;

import java.util.Date;

import lombok.SneakyThrows;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc2.compat.SvnCodec;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnLog;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRevisionRange;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * The log of one repository as a job sees it: read from its log cache when there is one, else
 * asked from the repository itself.
 */
public final class RepositoryCache {
  @Nullable
  private final LogCache cache;

  public RepositoryCache(@Nullable LogCache cache) {
    this.cache = cache;
  }

  @Nullable
  public LogCache getLogCache() {
    return cache;
  }

  @Nullable
  public LogCache getCache() {
    return cache;
  }

  @Nullable
  public LogCache getClient() {
    return cache;
  }

  @Nullable
  public LogCache getIndexInfo() {
    return cache;
  }

  @Nullable
  public LogCache getUrlMapper() {
    return cache;
  }

  /**
   * Fetches the revisions the cache lacks; without a cache or a repository there is nothing to do.
   */
  @SneakyThrows
  public void update(RepositoryUrl url, @Nullable Repository repository, @Nullable ProgressLog progress, ApplyOptions options) {
    if (cache == null || repository == null) {
      return;
    }
    // A progress listener is attached only when a progress log is given.
    cache.update(url.toUrl(), new SessionFactory(repository), progress != null ? new RevisionProgressListener(progress, options, "Updating cache, revision") : null);
  }

  public void run(RepositoryUrl url, @Nullable Repository repository, @Nullable ProgressLog progress, ApplyOptions options) {
    update(url, repository, progress, options);
  }

  /**
   * The URL that the paths of the log entries are relative to: the root of the cache, or the
   * repository root when there is no cache.
   */
  @SneakyThrows
  public RepositoryUrl resolveRoot(RepositoryUrl url, RepositoryOpener repository) {
    if (cache != null) {
      // With a cache the root comes from it rather than from the repository.
      return RepositoryUrl.fromUrl(cache.getCachedRoot(url.toUrl()));
    }
    return RepoQueries.fetchRepositoryRoot(url, repository);
  }

  public RepositoryUrl resolveUrl(RepositoryUrl url, RepositoryOpener repository) {
    return resolveRoot(url, repository);
  }

  public RepositoryUrl resolve(RepositoryUrl url, RepositoryOpener repository) {
    return resolveRoot(url, repository);
  }

  public RepositoryUrl getBaseUrl(RepositoryUrl url, RepositoryOpener repository) {
    return resolveRoot(url, repository);
  }

  public RepositoryUrl getRepositoryRoot(RepositoryUrl url, RepositoryOpener repository) {
    return resolveRoot(url, repository);
  }

  @SneakyThrows
  public long getLatestRevision(RepositoryUrl url, RepositoryOpener repository) {
    if (cache != null) {
      // With a cache the answer is the cache's own latest revision, not one read from the
      // repository.
      return cache.getLatestRevision();
    }
    return RepoQueries.fetchLatestRevision(url, repository);
  }

  public long getHeadRevision(RepositoryUrl url, RepositoryOpener repository) {
    return getLatestRevision(url, repository);
  }

  /**
   * The last revision before the date; -1 when the cache holds none that old.
   */
  @SneakyThrows
  public long getRevisionAtDate(RepositoryUrl url, Date date, RepositoryOpener repository) {
    if (cache != null) {
      // The cache takes the date as epoch milliseconds and answers null when it holds no such
      // revision.
      Long revision = cache.getDatedRevision(date.getTime(), url.toUrl());
      return revision != null ? revision.longValue() : -1L;
    }
    return RepoQueries.getRevisionAtDate(url, date, repository);
  }

  /**
   * Hands the log of url from startRevision to endRevision, as seen at pegRevision, to handler,
   * newest or oldest first as the range runs.
   */
  public void log(SVNURL url, @Nullable String[] paths, SVNRevision pegRevision, SVNRevision startRevision, SVNRevision endRevision, boolean stopOnCopy, boolean reportPaths, boolean mergeInfo, LogEntryHandler handler, boolean strictNodeHistory, boolean checkPath, @Nullable Repository repository, @Nullable ProgressLog progress, @Nullable String label, final ApplyOptions options) throws SVNException {
    // Passes mergeInfo through with limit 0, which means no limit.
    log(url, paths, pegRevision, startRevision, endRevision, stopOnCopy, reportPaths, mergeInfo, 0L, handler, strictNodeHistory, checkPath, repository, progress, label, options);
  }

  /**
   * At most limit revisions are reported; 0 means no limit.
   */
  public void fetchLog(SVNURL url, @Nullable String[] paths, SVNRevision pegRevision, SVNRevision startRevision, SVNRevision endRevision, boolean stopOnCopy, boolean reportPaths, long limit, LogEntryHandler handler, boolean strictNodeHistory, boolean checkPath, @Nullable Repository repository, @Nullable ProgressLog progress, @Nullable String label, ApplyOptions options) throws SVNException {
    // This overload never asks for merge history.
    log(url, paths, pegRevision, startRevision, endRevision, stopOnCopy, reportPaths, false, limit, handler, strictNodeHistory, checkPath, repository, progress, label, options);
  }

  private void log(SVNURL url, @Nullable String[] paths, SVNRevision pegRevision, SVNRevision startRevision, SVNRevision endRevision, boolean stopOnCopy, boolean reportPaths, boolean mergeInfo, long limit, LogEntryHandler handler, boolean strictNodeHistory, boolean checkPath, @Nullable Repository repository, @Nullable ProgressLog progress, @Nullable String label, final ApplyOptions options) throws SVNException {
    if (cache != null) {
      // The cache gets a session factory only with a repository, and a progress listener only with
      // a log; the label titles that progress.
      cache.logRevisions(url, paths, pegRevision, startRevision, endRevision, stopOnCopy, reportPaths, mergeInfo, limit, strictNodeHistory, checkPath, handler, repository != null ? new SessionFactory(repository) : null, progress != null ? new RevisionProgressListener(progress, options, label) : null);
      // The cache answers alone; the repository query below is not tried.
      return;
    }
    // Without a cache a repository is required.
    Diagnostics.checkNotNull(repository);
    // No event handler: entries arrive only through the receiver below.
    final SvnOperationFactory factory = repository.createOperationFactory(null);
    final SvnLog log = factory.createLog();
    log.setSingleTarget(SvnTarget.fromURL(url, pegRevision));
    // Null or empty paths leave the target paths unset, so the whole target is logged.
    if (paths != null && paths.length > 0) {
      log.setTargetPaths(paths);
    }
    log.addRange(SvnRevisionRange.create(startRevision, endRevision));
    log.setStopOnCopy(stopOnCopy);
    log.setDiscoverChangedPaths(reportPaths);
    log.setUseMergeHistory(mergeInfo);
    log.setLimit(limit);
    final ISVNLogEntryHandler converter = new LogCacheHandler(handler);
    // Cancellation is checked before each entry is handed on, so a cancel takes effect between
    // entries.
    log.setReceiver(SvnCodec.logReceiver(entry -> {
      SvnProgressAdapter.checkCancelled(options);
      converter.handleLogEntry(entry);
    }));
    log.run();
  }

  public void collectLog(SVNURL url, @Nullable String[] paths, SVNRevision pegRevision, SVNRevision startRevision, SVNRevision endRevision, boolean stopOnCopy, boolean reportPaths, boolean mergeInfo, LogEntryHandler handler, boolean strictNodeHistory, boolean checkPath, @Nullable Repository repository, @Nullable ProgressLog progress, @Nullable String label, ApplyOptions options) throws SVNException {
    log(url, paths, pegRevision, startRevision, endRevision, stopOnCopy, reportPaths, mergeInfo, handler, strictNodeHistory, checkPath, repository, progress, label, options);
  }

  public void fetchLog(SVNURL url, @Nullable String[] paths, SVNRevision pegRevision, SVNRevision startRevision, SVNRevision endRevision, boolean stopOnCopy, boolean reportPaths, boolean mergeInfo, LogEntryHandler handler, boolean strictNodeHistory, boolean checkPath, @Nullable Repository repository, @Nullable ProgressLog progress, @Nullable String label, ApplyOptions options) throws SVNException {
    log(url, paths, pegRevision, startRevision, endRevision, stopOnCopy, reportPaths, mergeInfo, handler, strictNodeHistory, checkPath, repository, progress, label, options);
  }

  public void streamLog(SVNURL url, @Nullable String[] paths, SVNRevision pegRevision, SVNRevision startRevision, SVNRevision endRevision, boolean stopOnCopy, boolean reportPaths, boolean mergeInfo, LogEntryHandler handler, boolean strictNodeHistory, boolean checkPath, @Nullable Repository repository, @Nullable ProgressLog progress, @Nullable String label, ApplyOptions options) throws SVNException {
    log(url, paths, pegRevision, startRevision, endRevision, stopOnCopy, reportPaths, mergeInfo, handler, strictNodeHistory, checkPath, repository, progress, label, options);
  }

  /**
   * Opens the sessions the log cache asks for through the job's repository.
   */
  static final class SessionFactory implements RepositoryFactory {
    private final Repository repository;

    SessionFactory(Repository repository) {
      this.repository = repository;
    }

    public SVNRepository createRepository(SVNURL url, boolean mayReuse) {
      // Sessions go through Repository.openRepository, so the cache shares the job's pool and,
      // with a registry, its wrapping.
      return repository.openRepository(RepositoryUrl.fromUrlUnchecked(url), mayReuse);
    }

    public ISVNOptions getOptions() {
      return repository.getOptions();
    }
  }
}
