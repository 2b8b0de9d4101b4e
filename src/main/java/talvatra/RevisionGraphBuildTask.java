package talvatra;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.SVNException;

/**
 * Builds a revision graph for one URL and revision. It finds where the entry originated, streams
 * that history and hands it to the graph factory. When the search under the local root fails, it
 * widens to rootUrl.
 */
public final class RevisionGraphBuildTask extends SvnTask {
  private final UrlRevision urlRevision;
  private final RevisionGraphFactory graphFactory;
  private final RepositoryUrl contextRootLocation;
  private final RepositoryUrl graphRoot;
  private final RepositoryUrl moduleRootLocation;
  private final boolean reportChildren;
  private final LogContext logContext;

  public RevisionGraphBuildTask(@NotNull UrlRevision urlRevision,
                            RepositoryUrl graphRoot,
                            RepositoryUrl contextRootLocation,
                            @NotNull RepositoryUrl moduleRootLocation,
                            boolean reportChildren,
                            @NotNull RevisionGraphFactory graphFactory,
                            LogContext logContext,
                            @NotNull SessionRepositoryProvider repositoryProvider,
                            @NotNull DialogHost dialogHost) {
    super(repositoryProvider, dialogHost);

    this.contextRootLocation = contextRootLocation;
    this.moduleRootLocation = moduleRootLocation;
    this.reportChildren = reportChildren;
    this.urlRevision = urlRevision;
    this.graphRoot = graphRoot;
    this.graphFactory = graphFactory;
    this.logContext = logContext;
  }

  @Override
  protected ResourceConsumer doRun(Repository repository,
                                  ProgressLog progress,
                                  ApplyOptions options) throws SVNException {
    // Uses the revision cache held by logContext.
    return buildGraph(urlRevision, graphRoot, contextRootLocation, moduleRootLocation, reportChildren, graphFactory, logContext, getErrorHandler(), repository, progress, options, logContext.getRevisionCache());
  }

  public static ResourceConsumer buildGraph(@NotNull UrlRevision urlRevision,
                                           RepositoryUrl graphRoot,
                                           RepositoryUrl contextRootLocation,
                                           RepositoryUrl moduleRootLocation,
                                           boolean reportChildren,
                                           RevisionGraphFactory graphFactory,
                                           LogContext logContext,
                                           DialogHost dialogHost,
                                           Repository repository,
                                           ProgressLog progress,
                                           ApplyOptions options,
                                           LogCacheStore cacheStore) throws SVNException {
    // The change sink must be ready before any log is read.
    Diagnostics.check(logContext.getChangeSink().isReady());

    LOG.info("Revision graph for " + urlRevision + " (graphRoot=" + graphRoot + ";contextRootLocation=" + contextRootLocation + ";moduleRootLocation=" + moduleRootLocation + ";reportChildren=" + reportChildren + ")");
    // Set before any streaming, so every step below runs silent.
    options.setSilent(true);

    // Progress is split out of 10: cache 0-1, origin search 1-4, graph 4-10.
    final ProgressLog cacheProgress = RevisionRangeFactory.subProgress(progress, 0, 1, 10);
    // In shares of the bar, the cache gets 10%, the origin search 30% and the graph 60%.
    final ProgressLog originProgress = RevisionRangeFactory.subProgress(progress, 1, 4, 10);
    final ProgressLog graphProgress = RevisionRangeFactory.subProgress(progress, 4, 10, 10);

    final LayoutRegistry registry = logContext.getRootNode();
    final CacheMode cacheMode = logContext.getRevisionMode();

    RepositoryUrl localRoot;
    RepositoryUrl rootUrl;
    RepositoryCache cache;

    // In CACHE_AS_IS mode, no repository or dialog host is passed to resolving the start.
    localRoot = resolveStart(urlRevision.getUrl(), graphRoot, moduleRootLocation, cacheStore, cacheMode != CacheMode.CACHE_AS_IS ? repository : null, cacheMode != CacheMode.CACHE_AS_IS ? dialogHost : null, registry);
    // cacheProgress is used only here. The cache is fetched with the moduleRootLocation that was
    // passed in, before the null fallback below.
    cache = RevisionLogTask.fetchCached(localRoot, moduleRootLocation, cacheStore, cacheMode, repository, dialogHost, cacheProgress, options);
    // rootUrl is the widest root that the retries below fall back to.
    rootUrl = cache.resolveRoot(urlRevision.getUrl(), repository);
    // Without an explicit revision, the latest revision of the url is used.
    long pathRevNb = urlRevision.getRevision() != null ? urlRevision.getRevision() : cache.getLatestRevision(urlRevision.getUrl(), repository);
    // The pair holds the origin and whether that origin lies outside localRoot.
    Pair result = findOrigin(urlRevision, pathRevNb, localRoot, rootUrl, cache, repository, cacheMode, options, originProgress);

    // the origin lies outside localRoot: search again from rootUrl
    if ((Boolean) result.getSecond()) {
      LOG.info("Origin not found for " + localRoot + ", extending to " + rootUrl);

      // From here on localRoot equals rootUrl; the outside flag of the second search is not
      // checked.
      localRoot = rootUrl;
      // The retry reports no progress.
      result = findOrigin(urlRevision, pathRevNb, localRoot, rootUrl, cache, repository, cacheMode, options, ProgressLog.NONE);
    }
    final FixedUrlRevision origin = (FixedUrlRevision) result.getFirst();

    // buildHistory streams localRoot from the origin revision, so the origin must lie under
    // localRoot.
    Diagnostics.check(localRoot.isAncestorOf(origin.getUrl()));

    BranchHistory history;
    try {
      // A RevisionGraphException leads to one retry with rootUrl; a second failure propagates.
      // Other exceptions are not caught.
      history = buildHistory(origin, localRoot, rootUrl, reportChildren, cache, repository, options, graphProgress);
    } catch (RevisionGraphException e) {
      LOG.info("Could not build graph for " + localRoot + ", extending to " + rootUrl);
      localRoot = rootUrl;
      result = findOrigin(urlRevision, pathRevNb, localRoot, rootUrl, cache, repository, cacheMode, options, ProgressLog.NONE);

      // graphProgress is reused, so the graph range is reported a second time.
      history = buildHistory((FixedUrlRevision) result.getFirst(), localRoot, rootUrl, reportChildren, cache, repository, options, graphProgress);
    }
    // moduleRootLocation falls back to rootUrl, and baseUrl prefers contextRootLocation.
    if (moduleRootLocation == null) {
      moduleRootLocation = rootUrl;
    }

    final RepositoryUrl baseUrl = contextRootLocation != null ? contextRootLocation : moduleRootLocation;
    // Uses the resolved revision, so the anchor is fixed even when none was given.
    final FixedUrlRevision rev = new FixedUrlRevision(urlRevision.getUrl(), pathRevNb);

    final LogAnchors logAnchors = new LogAnchors(rev, baseUrl, moduleRootLocation, rootUrl);
    return graphFactory.createGraphView(logAnchors, localRoot, history, logContext, repository);
  }

  /**
   * Streams the log of localRoot from the origin revision up to the latest, pegged at the latest.
   */
  @SneakyThrows
  private static BranchHistory buildHistory(final FixedUrlRevision origin, RepositoryUrl localRoot, RepositoryUrl rootUrl, boolean reportChildren, RepositoryCache cache, Repository repository, ApplyOptions options, ProgressLog progress) throws SVNException {
    final RevisionGraphBuilder builder = new RevisionGraphBuilder(rootUrl, localRoot, origin, reportChildren);
    final SVNRevision from = SVNRevision.create(origin.getRevision());
    // The latest revision is looked up again here, so it may be newer than pathRevNb.
    final SVNRevision to = SVNRevision.create(cache.getLatestRevision(localRoot, repository));
    cache.streamLog(localRoot.toUrl(), null, to, from, to, false, true, false, builder, false, false, repository, progress, "Building graph for revision", options);
    return builder.getRootNode();
  }

  /**
   * Streams the url's log from rev down to 0, newest first, as OriginFinder requires. leaf is
   * passed as the root hint and localRoot as the maximum root, which must contain the url.
   */
  @SneakyThrows
  private static Pair findOrigin(UrlRevision urlRevision,
                                 long rev,
                                 RepositoryUrl localRoot,
                                 RepositoryUrl leaf,
                                 RepositoryCache cache,
                                 Repository repository,
                                 CacheMode cacheMode,
                                 ApplyOptions options,
                                 ProgressLog progress) throws SVNException {
    final SVNRevision pegRevision = SVNRevision.create(rev);
    final OriginFinder finder = new OriginFinder(urlRevision.getUrl(), leaf, localRoot);
    cache.streamLog(urlRevision.getUrl().toUrl(), null, pegRevision, pegRevision, SVNRevision.create(0), false, true, false, finder, false, false, repository, progress, "Analyzing revision", options);

    // No origin was found. The leaf's log is probed, and the probe stops at the first entry
    // without a message; the cancel exception is expected.
    if (finder.getOrigin() == null) {
      // check whether some revisions could not be accessed
      final ValueHolder hidden = new ValueHolder(Boolean.FALSE);
      try {
        // Only a cancel ends the probe quietly; other SVNExceptions propagate out of this method.
        cache.streamLog(leaf.toUrl(), null, pegRevision, pegRevision, SVNRevision.create(0), false, true, false, new CancelOnMissingRevision(hidden), false, false, repository, progress, "Analyzing revision", options);
      } catch (SVNCancelException e) {
      }

      final String additionalInfo;
      // True only if the probe found an entry without a message.
      if ((Boolean) hidden.getValue()) {
        // With the cache disabled, the gaps arose in the live log; otherwise they arose while the
        // cache was built.
        if (cacheMode == CacheMode.DISABLED) {
          additionalInfo = "There seem to be certain revisions which have not been accessible during the Log due to access restrictions. This might be the reason why the origin (addition) of the entry could not be determined. It's probably a good idea to talk to the repository admin and tell him about this problem.";
        } else {
          additionalInfo = "There seem to be certain revisions which have not been accessible when the Log Cache had been built. This might be the reason why the origin (addition) of the entry could not be determined. It's probably a good idea to try rebuilding the cache. If this does not help, talk to the repository admin and tell him about this problem.";
        }
      } else {
        // Without index info the cache counts as not indexed.
        boolean hasIndexInfo = cache.getIndexInfo() != null;
        // The cache counts as indexed only when index info exists and its root path equals the
        // empty string.
        final boolean indexed = hasIndexInfo && "".equals(cache.getIndexInfo().getRootPath());

        if (cacheMode == CacheMode.DISABLED) {
          additionalInfo = "This indicates a problem with the repositories' history.";
        } else if (!indexed) {
          additionalInfo = "The cache does not index the whole repository. Most likely this is the reason why the origin could not be determined.";
        } else {
          additionalInfo = "This indicates a problem with the Log Cache.";
        }
      }

      // Always throws, so the returned origin is never null.
      throw new OfflineException("Could not determine origin of '" + urlRevision + "' within '" + localRoot + "'.", additionalInfo);
    }

    // The origin is non-null here; the flag tells buildGraph to widen the search.
    return new Pair(finder.getOrigin(), Boolean.valueOf(finder.isOutsideRoot()));
  }

  /**
   * An explicit localRoot wins. Otherwise the cache root is used, narrowed to the layout root when
   * that lies under it.
   */
  @NotNull
  private static RepositoryUrl resolveStart(@NotNull RepositoryUrl start, RepositoryUrl localRoot, RepositoryUrl moduleUrl, LogCacheStore cacheStore, Repository repository, DialogHost dialogHost, @NotNull LayoutRegistry registry) throws SVNException {
    if (localRoot != null) {
      return localRoot;
    }

    // Opened only to learn its root. In CACHE_AS_IS mode, repository and dialogHost are null here.
    final RepositoryCache cache = cacheStore.open(start, moduleUrl, repository, dialogHost, false, true, true);
    final RepositoryUrl cacheRoot = cache.resolveRoot(start, repository);
    final TagBranchLayout layout = registry.findLayout(start, false);
    if (layout == null) {
      return cacheRoot;
    } else {
      RepositoryUrl layoutRoot = layout.getRoot();
      // Example: a cache root /repo and a layout root /repo/proj give /repo/proj; a layout root
      // outside /repo gives /repo.
      return cacheRoot.isAncestorOf(layoutRoot) ? layoutRoot : cacheRoot;
    }
  }
}
