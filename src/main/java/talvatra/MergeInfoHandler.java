/*
 * Collects merge-info deltas for log-cache entries and writes them to a SpoolStore in descending
 * revision order. Callers feed entries through requestMergeInfo; entries that need a server query
 * go into a FIFO queue drained by the MergeInfoFetcher threads started by startFetchers, and every
 * result, fetched or empty, passes through storeMergeInfo. A placeholder in fetchedResults for
 * each queued revision holds back lower revisions until every higher one is written. shutdown
 * marks the queue stopped, waits for all fetchers to report through onFetcherDone and rethrows a
 * recorded failure.
 */
package talvatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNMergeInfo;
import org.tmatesoft.svn.core.SVNMergeRangeList;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNMergeInfoUtil;

public class MergeInfoHandler {

    /**
     * Number of fetcher threads, read once from the logcache.mergeInfoThreads setting; 5 is used
     * when it is absent or not an integer, and a value of 0 or less starts no fetchers.
     */
    private static final int mergeInfoThreads;

    static {
        int mergeThreads = 5;
        try {
            String mergeThreadsText = SystemProperties.getPrefixedPropertyOrDefault("logcache.mergeInfoThreads", String.valueOf(mergeThreads));
            mergeThreads = Integer.parseInt(mergeThreadsText);
        } catch (NumberFormatException e) {
            // ignore: use default.
        }

        mergeInfoThreads = mergeThreads;
    }

    /**
     * Returns, for each path in either map, the merge info mergeInfo1 gives that path, directly or
     * inherited from an ancestor, minus what mergeInfo2 gives it; paths with nothing left are
     * omitted.
     */
    public static Map diffMergeInfos(Map mergeInfo1, Map mergeInfo2) {
        Map mergeDifference = new HashMap();

        // A copy, so removing paths already visited leaves the caller's map intact.
        Set mergeInfo2Paths = new HashSet(mergeInfo2.keySet());

        for (Iterator iterator = mergeInfo1.keySet().iterator(); iterator.hasNext();) {
            String path = (String) iterator.next();
            mergeInfo2Paths.remove(path);
            SVNMergeInfo mergeInfo = diffMergeInfoAt(path, mergeInfo1, mergeInfo2);
            if (mergeInfo != null) {
                mergeDifference.put(path, mergeInfo);
            }
        }

        // Paths present only in mergeInfo2 are still diffed because mergeInfo1 may cover them
        // through an ancestor path.
        for (Iterator iterator = mergeInfo2Paths.iterator(); iterator.hasNext();) {
            String path = (String) iterator.next();
            SVNMergeInfo mergeInfo = diffMergeInfoAt(path, mergeInfo1, mergeInfo2);
            if (mergeInfo != null) {
                mergeDifference.put(path, mergeInfo);
            }
        }

        return mergeDifference;
    }

    /**
     * If either side has no applicable info, mergeInfo1's result, possibly null, is returned
     * unchanged. Otherwise each source on the mergeInfo1 side keeps only the ranges not in
     * mergeInfo2's list for that source; sources found only on the mergeInfo2 side are ignored.
     * null means no difference.
     */
    static SVNMergeInfo diffMergeInfoAt(String path, Map mergeInfo1, Map mergeInfo2) {
        SVNMergeInfo mergeInfo1Inherited = findInheritedMergeInfo(mergeInfo1, path);
        SVNMergeInfo mergeInfo2Inherited = findInheritedMergeInfo(mergeInfo2, path);

        if (mergeInfo2Inherited == null || mergeInfo1Inherited == null) {
            return mergeInfo1Inherited;
        }

        Map mergeSourcesToMergeLists1 = mergeInfo1Inherited.getMergeSourcesToMergeLists();
        Map mergeSourcesToMergeLists2 = mergeInfo2Inherited.getMergeSourcesToMergeLists();
        Map result = new HashMap();

        for (Iterator iterator = mergeSourcesToMergeLists1.keySet().iterator(); iterator.hasNext();) {
            String source = (String) iterator.next();
            SVNMergeRangeList svnMergeRangeList1 = (SVNMergeRangeList) mergeSourcesToMergeLists1.get(source);
            SVNMergeRangeList svnMergeRangeList2 = (SVNMergeRangeList) mergeSourcesToMergeLists2.get(source);
            // A missing or empty counterpart list leaves nothing to subtract, so the whole list is
            // kept.
            if (svnMergeRangeList2 == null || svnMergeRangeList2.isEmpty()) {
                result.put(source, svnMergeRangeList1);
                continue;
            }

            // With considerInheritance set to true, a range only counts as matched when its
            // inheritable flag agrees as well.
            SVNMergeRangeList sourceDiff = svnMergeRangeList1.diff(svnMergeRangeList2, true);
            if (!sourceDiff.isEmpty()) {
                result.put(source, sourceDiff);
            }
        }
        if (result.isEmpty()) {
            return null;
        } else {
            return new SVNMergeInfo(path, result);
        }
    }

    /**
     * Walks from path toward the root until a path with a map entry is found, returning null if
     * none matches before the path becomes empty. Info found on an ancestor is re-based onto path:
     * the stripped tail segments are appended to every merge source, so info on a parent with
     * source /trunk is reported for its child b as coming from /trunk/b.
     */
    static SVNMergeInfo findInheritedMergeInfo(Map path2MergeInfo1, String path) {
        // scan up until some path has merge info.
        String subPath = "";
        SVNMergeInfo mergeInfo = null;
        while (path.length() > 0) {
            SVNMergeInfo svnMergeInfo = (SVNMergeInfo) path2MergeInfo1.get(path);
            if (svnMergeInfo != null) {
                mergeInfo = svnMergeInfo;
                break;
            }
            String tail = PathUtil.getTail(path);
            subPath = PathUtil.join(tail, subPath);
            path = PathUtil.getParent(path);
        }
        // An exact match (empty subPath) or no match leaves nothing to re-base.
        if (mergeInfo == null || subPath.length() == 0) {
            return mergeInfo;
        } else {
            // re-base merge-info.
            Diagnostics.check(subPath.endsWith("/") && !subPath.startsWith("/"));
            // Drops the trailing slash the joined tails leave, as the check above requires, before
            // it is appended to the sources.
            subPath = subPath.substring(0, subPath.length() - 1);
            Map newMergeSources = SVNMergeInfoUtil.adjustMergeInfoSourcePaths(null, subPath, mergeInfo.getMergeSourcesToMergeLists());
            return new SVNMergeInfo(PathUtil.join(path, subPath), newMergeSources);
        }
    }


    /**
     * FIFO queue of revisions awaiting a fetcher; its monitor also guards stopped and is what idle
     * fetchers wait on.
     */
    private final List pendingRevisions;
    /**
     * Live fetcher threads; each removes itself in onFetcherDone, and shutdown waits on this
     * list's monitor until it is empty.
     */
    private final List fetchers;
    private final RepositoryFactory repositoryProvider;
    private final SVNURL repositoryUrl;
    private final SpoolStore mergeInfoStore;
    private final boolean fullMergeInfo;
    private final Logger3 logger;
    /**
     * Maps each revision not yet written to the store to its result; a null value marks a queued
     * revision whose result has not arrived.
     */
    private final Map fetchedResults;
    /**
     * Set by shutdown or by a fetcher failure; once set, fetchers receive null as soon as the
     * queue is drained.
     */
    private boolean stopped;
    /**
     * Failure reported by a fetcher and rethrown by shutdown; when several fetchers fail, only the
     * last one recorded remains.
     */
    private SVNException fetchFailure;

    public MergeInfoHandler(RepositoryFactory repositoryProvider, SVNURL repositoryUrl, SpoolStore mergeInfoStore, CacheLogger cacheLogger, boolean fullMergeInfo) {
        this.repositoryProvider = repositoryProvider;
        this.repositoryUrl = repositoryUrl;
        this.mergeInfoStore = mergeInfoStore;
        this.fullMergeInfo = fullMergeInfo;
        this.logger = cacheLogger.getLogger("logcache");

        pendingRevisions = new ArrayList();
        fetchers = new ArrayList();
        fetchedResults = new HashMap();
    }


    /**
     * Blocks until a revision is queued or the handler is stopped, ignoring interrupts. Revisions
     * queued before a stop are still handed out, so null comes only when the queue is empty and
     * stopped is set.
     */
    public Long takeNextRevision() {
        synchronized (pendingRevisions) {
            while (pendingRevisions.isEmpty() && !stopped) {
                try {
                    pendingRevisions.wait();
                } catch (InterruptedException e) {
                    // ignore.
                }
            }

            if (pendingRevisions.isEmpty() && stopped) {
                return null;
            }

            Diagnostics.check(!pendingRevisions.isEmpty());

            return (Long) pendingRevisions.remove(0);
        }
    }

    /**
     * Meant to follow the last requestMergeInfo call: it wakes idle fetchers, waits until every
     * fetcher has reported done, then rethrows any recorded fetch failure.
     */
    public void shutdown() throws SVNException {
        synchronized (pendingRevisions) {
            stopped = true;
            pendingRevisions.notifyAll();

        }

        synchronized (fetchers) {
            while (!fetchers.isEmpty()) {
                try {
                    fetchers.wait();
                } catch (InterruptedException e) {
                    // ignore.
                }
            }
        }


        if (fetchFailure != null) {
            throw fetchFailure;
        }
    }

    /**
     * Only entries with children, or every entry when fullMergeInfo is set, are queried; the rest
     * get an empty pair that still goes through storeMergeInfo, so it is written in order with the
     * others.
     */
    public void requestMergeInfo(CachedLogEntry entry) throws SVNException {
        if (entry.hasChildren() || fullMergeInfo) {
            enqueueRevision(entry.getRevision());
        } else {
            // entries without children get empty merge info without querying the repository.
            storeMergeInfo(entry.getRevision(), new MergeInfoPair(new HashMap(), new HashMap()));
        }
    }

    /**
     * Callable once and before any stop, as the checks enforce; each thread gets its own
     * repository created for repositoryUrl.
     */
    public void startFetchers() {
        Diagnostics.check(fetchers.isEmpty());
        Diagnostics.check(!stopped);

        for (int i = 0; i < mergeInfoThreads; i++) {
            Thread fetcher = new MergeInfoFetcher(this, repositoryProvider.createRepository(repositoryUrl, false), i, logger);
            synchronized (fetchers) {
                fetchers.add(fetcher);
            }
            fetcher.start();
        }

    }

    /**
     * A failure stops the whole pool: the other fetchers finish what is already queued and then
     * receive null. The fetcher must still be in the list or the check fails.
     */
    public void onFetcherDone(MergeInfoFetcher fetcher, SVNException fetchFailure) {
        if (fetchFailure != null) {
            this.fetchFailure = fetchFailure;

            synchronized (pendingRevisions) {
                stopped = true;
                pendingRevisions.notifyAll();
            }
        }
        synchronized (fetchers) {
            Diagnostics.check(fetchers.remove(fetcher));
            fetchers.notifyAll();
        }
    }


    /**
     * Adds the result, then writes results from the highest outstanding revision downward,
     * stopping at the first one whose value is still a null placeholder. Example: with 10, 9 and 8
     * queued, storing 9 writes nothing because 10 is pending; storing 10 then writes 10 and 9 and
     * stops at 8. Store I/O errors are rethrown as SVNException.
     */
    public void storeMergeInfo(long revision, MergeInfoPair mergeInfoPair) throws SVNException {
        synchronized (fetchedResults) {
            fetchedResults.put(new Long(revision), mergeInfoPair);

            try {
                while (true) {
                    Long maxRevision = maxRevision(fetchedResults);
                    if (maxRevision == null) {
                        break;
                    }
                    mergeInfoPair = (MergeInfoPair) fetchedResults.get(maxRevision);
                    // Logs only for a pending revision or a non-empty result, so empty pairs don't
                    // flood the log.
                    if (mergeInfoPair == null || !mergeInfoPair.getMergeInfo().isEmpty() || !mergeInfoPair.getOtherMergeInfo().isEmpty()) {
                        logger.info(" Maximum revision is " + maxRevision + " (" + fetchedResults.size() + ")");
                    }
                    if (mergeInfoPair != null) {
                        mergeInfoStore.setMergeInfo(maxRevision.longValue(), mergeInfoPair);
                        fetchedResults.remove(maxRevision);
                    } else {
                        break;
                    }
                }
            } catch (IOException e) {
                throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, e));
            }
        }
    }


    /**
     * The placeholder is added while the queue lock is held, so no fetcher can take the revision
     * and store its result before the placeholder exists. The lock order is pendingRevisions, then
     * fetchedResults. notify wakes a single waiting fetcher, one per new revision.
     */
    private void enqueueRevision(long revision) {
        synchronized (pendingRevisions) {
            pendingRevisions.add(new Long(revision));
            // enlist into results store, so maximum revision calculation will consider this revision.
            synchronized (fetchedResults) {
                fetchedResults.put(new Long(revision), null);
            }
            pendingRevisions.notify();
        }
    }

    /**
     * Largest key, or null for an empty map; starting from -1 relies on revisions being
     * non-negative.
     */
    private static Long maxRevision(Map revisions) {
        long max = -1;
        for (Iterator iterator = revisions.keySet().iterator(); iterator.hasNext();) {
            Long revision = (Long) iterator.next();
            max = Math.max(max, revision.longValue());
        }

        return max != -1 ? new Long(max) : null;
    }
}
