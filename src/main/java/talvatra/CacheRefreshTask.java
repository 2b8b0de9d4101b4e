package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLog;

/**
 * Refreshes the log caches for a batch of entry sets on a worker thread. Each entry is reported to
 * the completion handler exactly once, either with its error or in the final success batch.
 */
final class CacheRefreshTask implements Runnable {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.transaction.refresh");

    /**
     * Copied in the constructor, so later changes to the caller's lists do not affect this task.
     */
    private final ArrayList entries;
    /**
     * Entries not yet handed to the result sink. run() removes entries as their caches are
     * accepted, and whatever is left is finished in the finally block.
     */
    private final ArrayList pendingEntries;
    private final LogCacheStore updater;
    private final CacheRefreshListener completionHandler;
    private final TransactionRefresher resultSink;
    private final RefreshRequest updateMode;
    private final SyncFlag cancelState;
    private final SvnserveProcessManager authProvider;
    private final RepositoryProfiles sessionOptions;

    /**
     * Marks the shared cancel flag only for a cancellation exception and only the first time.
     * Later resolutions then skip fetching, because doFetch checks this flag.
     */
    public static void handleAuthCancel(SVNException e, SyncFlag cancelState) {
        if (e instanceof SVNCancelException && !cancelState.isSet()) {
            // It was the result of the cache session authentication being cancelled.
            LOG.info("Authentication has been cancelled, stopping updating of caches.");
            cancelState.set();
        }
    }


    public CacheRefreshTask(
            List entries,
            Collection remainingEntries,
            LogCacheStore updater,
            CacheRefreshListener completionHandler,
            RepositoryProfiles sessionOptions,
            SvnserveProcessManager authProvider,
            TransactionRefresher resultSink,
            RefreshRequest updateMode,
            SyncFlag cancelState) {
        if (updater == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (sessionOptions == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (updateMode == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        }
        this.completionHandler = completionHandler;
        this.resultSink = resultSink;
        this.updateMode = updateMode;
        this.cancelState = cancelState;
        this.updater = updater;
        // Defensive copies. pendingEntries is mutated in run(), so it must not alias the caller's
        // collection.
        this.entries = new ArrayList(entries);
        this.pendingEntries = new ArrayList(remainingEntries);
        this.sessionOptions = sessionOptions;
        this.authProvider = authProvider;
    }

    public void run() {
        final Map resultsByEntry = new HashMap();
        try {
            // Maps every request to the group that owns it. If a request appears in two groups,
            // the last group wins.
            final Map entrySets = indexByEntry(entries);
            final List targets = new ArrayList(entrySets.keySet());

            LOG.debug("Refreshing " + entries.size() + " entry sets with " + targets.size() + " entries.");

            // An empty batch still reaches the finally block, so the handler is called once with
            // whatever is pending.
            if (entries.isEmpty()) {
                return;
            }

            final LocationComparator comparator = new LocationComparator();
            // Resolves in revision order, so caches are requested in a stable sequence.
            Collections.sort(targets, new TransactionRevisionComparator(this, comparator));

            final List forwardOrder = new ArrayList();
            // Only a refresh that is not load-only and has not been cancelled may fetch from the server. Otherwise
            // every entry is resolved from local data only.
            if (updateMode.getType() != RefreshType.LOAD_ONLY && !cancelState.isSet()) {
                for (final Object pendingEntry : pendingEntries) {
                    forwardOrder.add(((TransactionEntry) pendingEntry).getLocation());
                }
            }

            final Map entriesByResult = groupByTarget(targets, updater, forwardOrder, entrySets, resultsByEntry);

            final List pendingResults = new ArrayList(entriesByResult.keySet());
            // Results are delivered in the order given by RevisionComparator, not in hash order.
            Collections.sort(pendingResults, new RevisionComparator());

            for (final Object result : pendingResults) {
                final LogCache resultK = (LogCache) result;
                final List resultValue = (List) entriesByResult.get(resultK);
                // Removed before accept(), so an entry counts as delivered even if the sink throws
                // afterwards.
                pendingEntries.removeAll(resultValue);
                resultSink.scheduleCacheRefresh(resultK, resultValue, entrySets, updateMode);
            }
        } finally {
            // Runs even when an exception is thrown. Entries with a recorded SVNException are
            // finished one at a time with that error, and all other leftovers are finished
            // together with a null error. The batch call happens even when it is empty.
            final List noResultEntries = new ArrayList();
            for (final Object pendingEntry : pendingEntries) {
                final TransactionEntry entry = (TransactionEntry) pendingEntry;
                final SVNException resultException = (SVNException) resultsByEntry.get(entry);
                if (resultException != null) {
                    completionHandler.onError(Collections.singletonList(entry), resultException);
                } else {
                    noResultEntries.add(entry);
                }
            }
            completionHandler.onError(noResultEntries, null);
        }
    }

    /**
     * Groups requests by the LogCache they resolve to. A failed resolution records the exception
     * in errorEntries and skips the entry. A null cache skips it silently, so the entry stays
     * pending and is finished without an error.
     */
    private Map groupByTarget(List sortedEntries, LogCacheStore updater, Collection forward, Map entrySets, Map errorEntries) {
        final Map r = new HashMap();

        for (final Iterator objectsIterator = sortedEntries.iterator(); objectsIterator.hasNext(); ) {
            final TransactionEntry entry = (TransactionEntry) objectsIterator.next();

            LogCache resultK = null;
            try {
                // The cancel flag is read again for each entry, so a cancellation in the middle of
                // the batch stops fetching for the rest.
                resultK = resolveTarget(updater, entry, !cancelState.isSet() && forward.contains(entry.getLocation()), entrySets);
            } catch (SVNException e) {
                handleAuthCancel(e, cancelState);
                LOG.error(e.getMessage(), e);

                errorEntries.put(entry, e);
                continue;
            }
            if (resultK == null) {
                continue;
            }

            List resultV = (List) r.get(resultK);
            if (resultV == null) {
                resultV = new ArrayList();
                r.put(resultK, resultV);
            }

            resultV.add(entry);
        }

        return r;
    }

    /**
     * Opens a short-lived session for one entry and always closes it, even if the update throws.
     * Start and end revision are both the entry's revision.
     */
    private LogCache resolveTarget(LogCacheStore updater, TransactionEntry entry, boolean doFetch, Map entrySets) throws SVNException {
        final RevisionRef entryCacheEntry = entry.getLocation();
        final GroupEntries entrySet = (GroupEntries) entrySets.get(entry);
        final DialogHost entrySessionContext = entrySet.getGroup().getCache();
        // Fetching uses the configured timeouts. Local-only lookups use the defaults.
        final SessionRepositoryProvider sessionContext = createSessionContext(doFetch ? TimeoutSettings.fromSettings() : TransactionRefreshTask.getTimeoutConfig(false), SVNDebugLog.getDefaultLog(), entrySessionContext);
        final Repository service = sessionContext.getSessionRepository();
        try {
            final RepositoryCache repositoryLog = updater.getCache(entryCacheEntry.getRevision(), entryCacheEntry.getRevision(), service, entrySessionContext, true, doFetch, doFetch);
            return (repositoryLog != null) ? repositoryLog.getLogCache() : null;
        } finally {
            service.close();
        }
    }

    /**
     * The sessionOptions parameter is the per-group settings and shadows the field.
     * this.sessionOptions is the task-wide repository profiles.
     */
    private SessionRepositoryProvider createSessionContext(TimeoutSettings timeoutSettings, ISVNDebugLog debugLog, DialogHost sessionOptions) {
        final StorageHandle storageFactory = StorageHandle.create();
        final SvnAuthenticationManager authenticationManager = SvnAuthenticationManager.create(timeoutSettings, this.sessionOptions, cancelState, sessionOptions);
        storageFactory.setTunnelProvider(authenticationManager);
        return RepositoryProviderFactory.create(storageFactory, authenticationManager, debugLog, null, new SvnserveConnectionHandler(this.sessionOptions, authProvider));
    }

    private static Map indexByEntry(Collection entrySets) {
        final Map result = new HashMap();
        for (Iterator it = entrySets.iterator(); it.hasNext(); ) {
            final GroupEntries entrySet = (GroupEntries) it.next();
            for (final Object o : entrySet.getEntries()) {
                final TransactionEntry entry = (TransactionEntry) o;
                result.put(entry, entrySet);
            }
        }
        return result;
    }

}
