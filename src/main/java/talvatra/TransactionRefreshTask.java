package talvatra;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.util.ISVNDebugLog;

import com.miratra.app.gui.SwtThreads;

/**
 * Refreshes transactions for one log cache. It may first update the cache from the repository,
 * then reads each root's revisions and applies the timestamps on the SWT thread.
 */
final class TransactionRefreshTask implements Runnable
{
    /**
     * The properties are given in seconds and the constants hold milliseconds; for example, the
     * default 10 becomes 10000.
     */
    private static final int CONNECT_TIMEOUT =
            1000 * SystemProperties.getPrefixedInt(
                    "transactions.connectTimeout", 0, Integer.MAX_VALUE, 10);
    /**
     * Read timeout in milliseconds; the default 60 becomes 60000.
     */
    private static final int READ_TIMEOUT =
            1000 * SystemProperties.getPrefixedInt(
                    "transactions.readTimeout", 0, Integer.MAX_VALUE, 60);
    /**
     * The default comes from the configured read timeout in milliseconds, cut to whole seconds and
     * scaled back: 30000 stays 30000, and 1500 becomes 1000.
     */
    private static final int UPDATE_TIMEOUT =
            1000 * SystemProperties.getPrefixedInt(
                    "transactions.updateTimeout", 0, Integer.MAX_VALUE,
                    TimeoutSettings.fromSettings().getReadTimeout() / 1000);
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.transaction.refresh");

    private final SvnserveProcessManager svnAuth;
    private final RepositoryProfiles sessionFactory;
    /**
     * These fields are package-visible, and the helpers given this task may read them.
     */
    final RefreshRequest refreshType;
    private final CacheRefreshListener resultSink;
    private final LogCache cache;
    final List targets;
    private final Map targetsByKey;
    /**
     * True once authentication was cancelled; the sessions created here share this flag.
     */
    final SyncFlag authState;

    /**
     * true pairs the connect timeout with the update timeout, false with the read timeout.
     */
    public static TimeoutSettings getTimeoutConfig(boolean flag)
    {
        // With the default properties, false gives a connect timeout of 10000 and a read timeout
        // of 60000.
        return TimeoutSettings.of(CONNECT_TIMEOUT, (flag) ? UPDATE_TIMEOUT : READ_TIMEOUT);
    }

    /**
     * list holds TransactionEntry objects, and map must give each of them its GroupEntries.
     */
    public TransactionRefreshTask(LogCache cache,
                             List list,
                             Map map,
                             RefreshRequest request,
                             CacheRefreshListener refreshListener,
                             RepositoryProfiles repositoryProfiles,
                             SvnserveProcessManager svnManager,
                             SyncFlag authFlag)
    {
        // Only request and repositoryProfiles are checked; the other arguments are stored as
        // given.
        if (request == null)
        {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (repositoryProfiles == null)
        {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        refreshType = request;
        resultSink = refreshListener;
        this.cache = cache;
        targets = list;
        targetsByKey = map;
        authState = authFlag;
        sessionFactory = repositoryProfiles;
        svnAuth = svnManager;
    }

    /**
     * Once the targets are collected, resultSink.onError is called once on every exit, including
     * unchecked exceptions, which then propagate.
     */
    public void run()
    {
        // This runs before the try, so if it throws, onError is not reached.
        ArrayList updateTargets = collectTargets(targets, targetsByKey);
        SVNException svnexception = null;
        try
        {
            // The network update is skipped after an authentication cancel or for load-only
            // requests.
            boolean update = !authState.getValue() && refreshType.getType() != RefreshType.LOAD_ONLY;
            String s = cache.getName();
            LOG.debug("Starting to process " + s + " (update=" + update + ";authCancelled=" + authState.getValue() + ")");
            List roots = new ArrayList();
            Map targetsByRoot = new HashMap();
            // Targets are grouped by the repository URL of their root, so each group is read as
            // one unit.
            for (Iterator it = targets.iterator(); it.hasNext(); )
            {
                TransactionEntry target = (TransactionEntry) it.next();
                // Each target's revision URL is translated through the cache, and the result must
                // not be null.
                SVNURL svnUrl = cache.toRepositoryUrl(target.getLocation().getRevision().toUrl());
                Diagnostics.checkNotNull(svnUrl);
                RepositoryUrl url = RepositoryUrl.fromUrl(svnUrl);
                roots.add(url);
                List list = (List) targetsByRoot.get(url);
                if (list == null)
                {
                    list = new ArrayList();
                    targetsByRoot.put(url, list);
                }
                list.add(target);
            }

            if (update)
            {
                // Only the first root is updated, so targets must not be empty here. A network
                // failure comes back as a value, and the cache is still read afterwards.
                svnexception = refreshWithUpdate((RepositoryUrl) roots.get(0), cache, updateTargets, resultSink, new CancellableAdapter(resultSink));
            }
            // Runs whether the update was skipped, succeeded or returned a network failure; any
            // other SVN error from the update skips it.
            Map results = refreshRoots(roots, targetsByKey, resultSink, cache, targetsByRoot, targets);
            // Built on this worker because it may throw SVNException; the SWT task only receives
            // finished maps.
            Map rootUrls = buildRootMap(targets, cache);
            // Results are applied on the SWT thread, never on this worker.
            SwtThreads.runInSwtThread(new ApplyRefreshResultsTask(this, updateTargets, results, rootUrls));
            LOG.debug("Finished processing " + s + " (update=" + update + ")");
        }
        catch (SVNCancelException cancelexception)
        {
            // A cancel is logged at debug level and other SVN errors at error level; neither path
            // applies results.
            CacheRefreshTask.handleAuthCancel(cancelexception, authState);
            LOG.debug(cancelexception.getMessage(), cancelexception);
            return;
        }
        catch (SVNException ex)
        {
            CacheRefreshTask.handleAuthCancel(ex, authState);
            LOG.error(ex.getMessage(), ex);
            // Assigned so the finally passes this error to onError; the return still runs the
            // finally.
            svnexception = ex;
            return;
        }
        finally
        {
            // Runs on every exit. The error is null on success, the network failure returned by
            // the update, or the caught SVN error.
            resultSink.onError(targets, svnexception);
        }
    }

    public LogCache getCache()
    {
        return cache;
    }

    private SVNException refreshWithUpdate(RepositoryUrl url,
                                           LogCache logCache,
                                           List pendingSpecs,
                                           CacheRefreshListener sd,
                                           ApplyOptions applyOptions) throws SVNException
    {
        RepositoryProvider provider =
                new RepositoryProvider(
                        new TransactionQueryTask(this, pendingSpecs));
        SVNException svnException;
        try
        {
            // true marks the update phase; the per-root read reports false.
            sd.markDone(targets, null, true);

            try
            {
                logCache.update(url.toUrl(), provider, new CancelableRevisionListener(this, applyOptions, sd));
                svnException = null;
            }
            catch (SVNException svnexception)
            {
                // authState is updated before the error is classified, for returned and rethrown
                // errors alike.
                CacheRefreshTask.handleAuthCancel(svnexception, authState);

                // Network failures are reported to the caller instead of being rethrown
                Throwable throwable = svnexception.getCause();
                // Only the direct cause is checked; a network error nested deeper is rethrown.
                if (throwable instanceof SocketTimeoutException ||
                        throwable instanceof ConnectException ||
                        throwable instanceof UnknownHostException)
                {
                    LOG.info(svnexception.getMessage());
                    return svnexception;
                } else
                {
                    throw svnexception;
                }
            }
        }
        finally
        {
            // The provider is released whatever the outcome.
            provider.release();
        }
        // Null on success.
        return svnException;
    }

    /**
     * Each session gets a fresh storage handle and an authentication manager sharing authState and
     * the dialog host.
     */
    final SessionRepositoryProvider createSession(TimeoutSettings timeoutSettings,
                                            ISVNDebugLog isvndebuglog,
                                            DialogHost dialogHost)
    {
        StorageHandle storageHandle = StorageHandle.create();
        SvnAuthenticationManager authenticationManager =
                SvnAuthenticationManager.create(
                        timeoutSettings,
                        sessionFactory,
                        authState,
                        dialogHost);
        // The authentication manager also serves as the storage handle's tunnel provider.
        storageHandle.setTunnelProvider(authenticationManager);
        RepositoryProviderFactory providerFactory =
                RepositoryProviderFactory.create(storageHandle, authenticationManager, isvndebuglog, null, new SvnserveConnectionHandler(sessionFactory, svnAuth));
        // A null factory becomes an IllegalStateException instead of being returned.
        if (providerFactory == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return providerFactory;
    }

    /**
     * Narrows the root pair by pair: each URL is made relative to its cached repository root, and
     * the common path is resolved against the left root. An empty list gives null; a URL outside
     * its cached root throws OfflineException.
     */
    private static RepositoryUrl findCommonRoot(List list,
                                                LogCache cache) throws SVNException
    {
        RepositoryUrl commonRoot = null;
        for (Iterator it = list.iterator(); it.hasNext(); )
        {
            TimestampedTarget timestampedTarget = (TimestampedTarget) it.next();
            RevisionRef ref = timestampedTarget.getTarget().getLocation();
            RepositoryUrl url = ref.getRevision();
            // The first target's URL seeds the root; later targets can only narrow it.
            if (commonRoot == null)
            {
                commonRoot = url;
            }
            else
            {
                // For example, a cached root R with paths trunk/a and trunk/b gives the common
                // path trunk, so the root becomes R/trunk.
                RepositoryUrl leftRoot = RepositoryUrl.fromUrl(cache.getCachedRoot(commonRoot.toUrl()));
                RepoPath leftPath = commonRoot.getRelativePath(leftRoot);
                if (leftPath == null)
                {
                    throw new OfflineException(commonRoot + " is not below " + leftRoot);
                }
                RepositoryUrl rightRoot = RepositoryUrl.fromUrl(cache.getCachedRoot(url.toUrl()));
                RepoPath rightPath = url.getRelativePath(rightRoot);
                if (rightPath == null)
                {
                    throw new OfflineException(url + " is not below " + rightRoot);
                }
                RepoPath commonPath = PathUtils.getCommonAncestor(leftPath, rightPath);
                // Resolved against the left root only, so when the two cached roots differ, the
                // right root is not used.
                commonRoot = leftRoot.resolve(commonPath);
            }
        }

        return commonRoot;
    }

    /**
     * Every target must have its GroupEntries; several targets may share one CacheUpdateTarget.
     */
    private static ArrayList collectTargets(List list,
                                            Map map)
    {
        UniqueList result = new UniqueList();
        for (Iterator it = list.iterator(); it.hasNext(); )
        {
            TransactionEntry target = (TransactionEntry) it.next();
            GroupEntries entry = (GroupEntries) map.get(target);
            Diagnostics.checkNotNull(entry);
            result.add(entry.getGroup());
        }

        return new ArrayList(result);
    }

    private static Map refreshRoots(List roots,
                                    Map targetsByKey,
                                    CacheRefreshListener sd,
                                    LogCache cache,
                                    Map rootGroups,
                                    List allTargets) throws SVNException
    {
        Map results = new HashMap();
        // One timestamp, taken before any reading, is shared by every target of this run.
        long now = System.currentTimeMillis();
        for (Iterator it0 = roots.iterator(); it0.hasNext(); )
        {
            RepositoryUrl url = (RepositoryUrl) it0.next();
            // Every root must translate in this cache before its group is read.
            Diagnostics.checkNotNull(cache.toRepositoryUrl(url.toUrl()));
            List rootTargets = (List) rootGroups.get(url);
            List timestampedTargets = new ArrayList();
            for (Iterator it1 = rootTargets.iterator(); it1.hasNext(); )
            {
                TransactionEntry target = (TransactionEntry) it1.next();
                timestampedTargets.add(new TimestampedTarget(target, now));
            }
            // allTargets, not this root's group, goes to the listener for markDone and for
            // progress.
            refreshRoot(cache, timestampedTargets, sd, allTargets);
            for (Iterator it2 = timestampedTargets.iterator(); it2.hasNext(); )
            {
                TimestampedTarget timestampedTarget = (TimestampedTarget) it2.next();
                TransactionEntry target = timestampedTarget.getTarget();
                // Not null-checked here, because collectTargets has already required an entry for
                // every target.
                GroupEntries entry = (GroupEntries) targetsByKey.get(target);
                CacheUpdateTarget updateTarget = entry.getGroup();
                Map resultsForTarget = (Map) results.get(updateTarget);
                if (resultsForTarget == null)
                {
                    resultsForTarget = new HashMap();
                    results.put(updateTarget, resultsForTarget);
                }
                // The result maps each CacheUpdateTarget to a map from RevisionRef to timestamp.
                resultsForTarget.put(target.getLocation(), timestampedTarget.getTimestamp());
            }
        }
        return results;
    }

    private static void refreshRoot(LogCache cache,
                                    List entries,
                                    CacheRefreshListener sd,
                                    List targets) throws SVNException
    {
        // A group is created only when a target is added, so groups are never empty and the common
        // root is never null here.
        RepositoryUrl fullUrl = findCommonRoot(entries, cache);
        SVNURL rootUrl = cache.getCachedRoot(fullUrl.toUrl());
        Diagnostics.checkNotNull(rootUrl);
        Diagnostics.checkNotNull(cache.toRepositoryUrl(fullUrl.toUrl()));
        RootCollector rootCollector =
                new RootCollector(entries, RepositoryUrl.fromUrl(rootUrl));
        // The latest revision and 0 are passed as the bounds of the read.
        long latestRevision = cache.getLatestRevision();
        // A latest revision of -1 stops here; the caller still records timestamps for these
        // targets.
        if (latestRevision == -1L)
        {
            return;
        }
        // CacheAbortException ends the read early without failing the run.
        try
        {
            sd.markDone(targets, null, false);
            cache.retrieveRevisions(fullUrl.toUrl(), new String[]{"/"}, latestRevision, 0L, true, true, 0L, rootCollector, false,
                    new RevisionCollector(sd, targets));
        }
        catch (CacheAbortException ignored)
        {
        }
    }

    /**
     * Maps each ref to the repository URL its revision URL resolves to in this cache.
     */
    private static Map buildRootMap(List targets, LogCache cache) throws SVNException
    {
        Map result = new HashMap();
        for (Iterator iterator = targets.iterator(); iterator.hasNext();)
        {
            TransactionEntry target = (TransactionEntry)iterator.next();
            RevisionRef ref = target.getLocation();
            result.put(ref, RepositoryUrl.fromUrl(cache.toRepositoryUrl(ref.getRevision().toUrl())));
        }
        return result;
    }

}
