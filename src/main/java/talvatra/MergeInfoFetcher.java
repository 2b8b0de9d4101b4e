/*
 * Worker thread that pulls revision numbers from a shared MergeInfoHandler, asks the repository
 * for the merge info recorded at that revision and at the one before, and hands back only what
 * changed. Each fetcher owns its own SVNRepository, so several can run at once against the same
 * handler. The loop ends when takeNextRevision returns null or on the first SVNException. In both
 * cases the handler is told through onFetcherDone, which lets shutdown wait for every thread.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNMergeInfo;
import org.tmatesoft.svn.core.SVNMergeInfoInheritance;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.io.SVNRepository;

class MergeInfoFetcher extends Thread {

    private final SVNRepository repository;
    private final MergeInfoHandler mergeInfoCache;
    private final Logger3 logger;

    /**
     * The index only makes the thread name distinct, such as MergeInfo-Fetcher-0.
     */
    public MergeInfoFetcher(MergeInfoHandler mergeInfoCache, SVNRepository repository, int index, Logger3 logger) {
        super("MergeInfo-Fetcher-" + index);
        this.repository = repository;
        this.mergeInfoCache = mergeInfoCache;
        this.logger = logger;
    }

    @Override
    public void run() {
        // Stays null on a normal stop; onFetcherDone treats a non-null value as the signal to stop
        // every other fetcher too.
        SVNException fetchFailure = null;
        try {
            while (true) {
                Long revision = mergeInfoCache.takeNextRevision();
                if (revision == null) {
                    logger.info("Received stop signal");
                    break;
                }
                logger.info("Querying mergeinfo for " + revision);
                try {
                    MergeInfoPair mergeInfoPair = fetchMergeInfo(repository, revision.longValue());
                    logger.info(" Received mergeinfo for " +revision);
                    mergeInfoCache.storeMergeInfo(revision.longValue(), mergeInfoPair);
                } catch (SVNException e) {
                    // A single failed fetch ends this thread; the revision is not retried.
                    e.printStackTrace();
                    fetchFailure = e;
                    break;
                }
            }
        } finally {
            // Runs on every exit from the loop, including by an unchecked exception, so the
            // handler's list of live fetchers shrinks and shutdown can finish waiting.
            mergeInfoCache.onFetcherDone(this, fetchFailure);
        }
    }

    /**
     * Prefixes each merge-info path with the location's path relative to the repository root and
     * makes it absolute; each merge source is made absolute as well, with its range list kept as
     * is. Example: trimmedRepositoryPath "project" with key "trunk" gives "/project/trunk"; key
     * "/trunk" needs no inserted slash and gives the same result.
     */
    private static Map rebaseMergeInfo(String trimmedRepositoryPath, Map mergeInfo) {
        Map rebasedMergeInfo = new HashMap();
        for (Iterator iterator = mergeInfo.keySet().iterator(); iterator.hasNext();) {
            String path = (String) iterator.next();
            SVNMergeInfo svnMergeInfo = (SVNMergeInfo) mergeInfo.get(path);
            Map mergeSources = svnMergeInfo.getMergeSourcesToMergeLists();
            Map rebasedMergeInfo1 = new HashMap();
            for (Iterator iterator1 = mergeSources.keySet().iterator(); iterator1.hasNext();) {
                String source = (String) iterator1.next();
                rebasedMergeInfo1.put(SVNPathUtil.getAbsolutePath(source), mergeSources.get(source));
            }
            String qualifier = !path.startsWith("/") ? "/" : "";
            String trimmedPath = SVNPathUtil.getAbsolutePath(trimmedRepositoryPath + qualifier + path);
            rebasedMergeInfo.put(trimmedPath, new SVNMergeInfo(trimmedPath, rebasedMergeInfo1));
        }
        return rebasedMergeInfo;
    }

    private static MergeInfoPair fetchMergeInfo(SVNRepository repository, long revision) throws SVNException {
        // getRepositoryRoot(false) returns only an already known root, which may be null before
        // the first server contact; passing true fetches it so the next statement can use it.
        if (repository.getRepositoryRoot(false) == null) {
            repository.getRepositoryRoot(true);
        }

        String trimmedRepositoryPath = SVNPathUtil.getRelativePath(repository.getRepositoryRoot(false).getPath(), repository.getLocation().getPath());

        // Explicit merge info at this revision for the location itself (path "") and, through the
        // final true, for its descendants.
        Map mergeInfo = repository.getMergeInfo(new String[] { "" }, revision, SVNMergeInfoInheritance.EXPLICIT, true);
        mergeInfo = rebaseMergeInfo(trimmedRepositoryPath, mergeInfo);

        // Revision 0 has no predecessor, so everything present counts as added and nothing as
        // removed.
        if (revision == 0) {
            return new MergeInfoPair(mergeInfo, new HashMap());
        }
        Map otherMergeInfo = repository.getMergeInfo(new String[] { "" }, revision - 1, SVNMergeInfoInheritance.EXPLICIT, true);
        otherMergeInfo = rebaseMergeInfo(trimmedRepositoryPath, otherMergeInfo);

        // compute the difference between both
        Map addedMergeInfo = MergeInfoHandler.diffMergeInfos(mergeInfo, otherMergeInfo);
        // The previous statement gives what this revision has beyond revision - 1; swapping the
        // arguments gives the removed side, ranges present at revision - 1 but gone now.
        Map removedMergeInfo = MergeInfoHandler.diffMergeInfos(otherMergeInfo, mergeInfo);

        return new MergeInfoPair(addedMergeInfo, removedMergeInfo);
    }
}
