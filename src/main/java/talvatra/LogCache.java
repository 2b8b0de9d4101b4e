/*
 * Keeps a local, on-disk copy of a Subversion repository's log history for one cached path and
 * answers log, latest-revision and dated-revision queries from it. It fetches new revisions from
 * the server through SVNKit when asked, or when a query reaches past what is stored. open and
 * create hand out instances bound to a cache directory whose control properties must carry version
 * "7", a cache path and a repository key, and the constructor takes a file lock on that directory.
 * Every public operation starts with checkNotDestroyed, which counts it as running, and decrements
 * that count in a finally block, so destroy can wait until none is in flight before deleting the
 * files. update and rebuild also pass through awaitUpdateSlot and finishUpdate so they run one at
 * a time. Both feed syncRevisions, which streams server log entries through a spool into the
 * revision index and the properties.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class LogCache {
    /**
     * When the prefixed system property is true, the repository root URL string replaces the
     * repository UUID as the key that ties a cache to its repository; it is read once per class
     * load.
     */
    private static final boolean useUrlAsUuid = SystemProperties.getPrefixedBoolean("logcache.useURLasUUID", false);
    /**
     * Static, so it is shared by all caches; it guards pendingRevisionCount, which syncRevisions
     * writes and getPendingRevisionCount reads from other threads.
     */
    private static final Object sessionLock = new Object();
    /**
     * Pending-revision count up to which merge info is handled inline per revision instead of
     * being requested with the log call; set in the static block below.
     */
    private static final int mergeInfoQueryThreshold;

    private final CacheLogger log;
    private final CacheFileLock cacheLock;
    private final RevisionLog revisionIndex;
    private final CacheProperties properties;
    private final KnownUrls knownUrls;
    private final Logger3 cacheLog;
    /**
     * Counts public operations in flight: checkNotDestroyed increments it, each public method
     * decrements it in its finally block, and destroy waits for zero. It is built with the shared
     * monitor.
     */
    private final PendingCounter operationCounter;
    /**
     * Held at one while update or rebuild runs; see awaitUpdateSlot and finishUpdate.
     */
    private final PendingCounter updateCounter;
    /**
     * Caller-supplied lock that checkNotDestroyed and destroy both hold, so the destroyed check
     * and the counter increment cannot interleave with teardown.
     */
    private final Object monitor;
    /**
     * Revisions still to fetch during syncRevisions, or null when no sync is running; read and
     * written only under sessionLock.
     */
    private Long pendingRevisionCount;
    /**
     * Set by destroy only after the files are deleted; afterwards every operation that calls
     * checkNotDestroyed fails.
     */
    private boolean destroyed;

    static {
        // The default of 100 stays in force when the property value is not an integer: "abc" makes
        // parseInt throw, and the empty catch keeps 100.
        int threshold = 100;

        try {
            String value = SystemProperties.getPrefixedPropertyOrDefault("logcache.mergeInfoQueryThreshold", String.valueOf(threshold));
            threshold = Integer.parseInt(value);
        } catch (NumberFormatException ignore) {
        }

        mergeInfoQueryThreshold = threshold;
    }

    /**
     * Returns the identity stored in and compared against the cache properties. create,
     * addKnownUrl, isStale and rebuild all derive it here, so they use the same kind of key within
     * one run.
     */
    public static String getRepositoryKey(SVNRepository repository) throws SVNException {
        if (useUrlAsUuid) {
            return repository.getRepositoryRoot(true).toString();
        }

        return repository.getRepositoryUUID(true);
    }

    /**
     * After logging, this deletes the directory's cache files and returns null when isObsolete
     * rejects the stored properties, so callers must handle null. An IOException from reading or
     * deleting is turned into an SVNException.
     */
    public static LogCache open(File cacheDir, Object monitor) throws SVNException {
        try {
            CacheProperties properties = new CacheProperties(cacheDir);
            if (isObsolete(properties)) {
                CacheLogger log = new CacheLogger(cacheDir);
                log.getLogger(null).error("Cached information is either obsolete or defect, going to destroy " + cacheDir.getAbsolutePath() + " now.");
                deleteCacheFiles(properties);
                return null;
            }

            return new LogCache(properties, monitor);
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        }
    }

    /**
     * Reuses an existing cache when the directory already holds valid properties. Otherwise open
     * has just deleted the old files and the directory itself, so mkdirs below recreates it before
     * fresh properties are written.
     */
    public static LogCache create(File cacheDir, SVNURL uri, RepositoryFactory repositoryFactory, boolean trackMergeInfo, Object monitor) throws SVNException {
        try {
            CacheProperties properties = new CacheProperties(cacheDir);
            if (cacheDir.isDirectory() && properties.exists()) {
                LogCache cache = open(cacheDir, monitor);
                if (cache != null) {
                    return cache;
                }
            }

            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    throw new IOException("Could not create '" + cacheDir + "'.");
                }
            }

            // Contacts the server to learn the repository root, so the stored cache path is uri's
            // path relative to that root; for example, a uri under /repo/trunk is stored relative
            // to /repo.
            SVNRepository repository = repositoryFactory.createRepository(uri, true);
            SVNURL rootUri = repository.getRepositoryRoot(true);

            // Version "7", a non-null cache path and the key written here are exactly what
            // isObsolete and the constructor check, so the open call below must return a cache;
            // checkNotNull enforces that.
            properties.setVersion("7");
            properties.setLastUpdateRevision(0L);
            properties.setUuid(getRepositoryKey(repository));
            properties.setCachePath(PathUtil.getRelativePath(rootUri.getPath(), uri.getPath()));
            properties.setMergeInfoCached(trackMergeInfo);

            LogCache cache = open(cacheDir, monitor);
            Diagnostics.checkNotNull(cache);

            // Registers the creating URL as the first known root, which syncRevisions later
            // requires to contain the location it syncs from.
            cache.addKnownUrl(uri, repositoryFactory);

            return cache;
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        }
    }

    /**
     * Only reached through open, which has already rejected obsolete properties, so these checks
     * restate its preconditions. The lock file is acquired before the URL list and revision index
     * are opened.
     */
    private LogCache(CacheProperties properties, Object monitor) throws IOException {
        this.monitor = monitor;

        Diagnostics.check(properties.exists());
        Diagnostics.check(properties.getVersion().equals("7"), properties.getVersion());
        Diagnostics.checkNotNull(properties.getCachePath());

        File dir = properties.getDirectory();
        this.log = new CacheLogger(dir);
        this.cacheLock = CacheFileLock.acquire(new File(dir, "lock"), this.log);
        this.properties = properties;
        this.knownUrls = new KnownUrls(new File(dir, "urls"));
        this.revisionIndex = new RevisionLog(dir, this.log);
        this.cacheLog = this.log.getLogger(null);
        this.operationCounter = new PendingCounter(0, monitor);
        this.updateCounter = new PendingCounter(0);
    }

    /**
     * Only reads the directory name, so it neither counts as an operation nor checks for
     * destruction.
     */
    public String getName() {
        return this.properties.getDirectory().getName();
    }

    public String getUuid() throws SVNException {
        // Like every accessor below, this pairs the increment from checkNotDestroyed with the
        // decrement in finally and wraps an IOException from the property file in an SVNException.
        this.checkNotDestroyed();

        String uuid;
        try {
            uuid = this.properties.getUuid();
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

        return uuid;
    }

    public String getRootPath() throws SVNException {
        this.checkNotDestroyed();

        String rootPath;
        try {
            rootPath = this.properties.getCachePath();
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

        return rootPath;
    }

    public boolean isFullyCached() throws SVNException {
        this.checkNotDestroyed();

        boolean complete;
        try {
            // rebuild sets this flag to false for an initial build and to true for one that starts
            // at a positive revision.
            complete = this.properties.hasBeenIndexed();
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

        return complete;
    }

    public List getKnownUrls() throws SVNException {
        this.checkNotDestroyed();

        List urls;
        try {
            urls = this.knownUrls.getRoots();
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

        return urls;
    }

    public boolean hasRevisionIndex() throws SVNException {
        this.checkNotDestroyed();

        boolean hasRevisions;
        try {
            hasRevisions = this.revisionIndex.hasRevisions();
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

        return hasRevisions;
    }

    /**
     * A stored true flag is logged, cleared and read back, so in the normal case this returns
     * false; verifyCache asserts exactly that.
     */
    public boolean resetMergeInfoFlag() throws SVNException {
        this.checkNotDestroyed();

        boolean mergeInfo;
        try {
            if (this.properties.migrateMergeInfoFlag()) {
                this.cacheLog.warn("Cache " + this.getName() + " contains mergeinfo; resetting flag.");
                this.properties.setMergeInfoCached(false);
            }

            mergeInfo = this.properties.migrateMergeInfoFlag();
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

        return mergeInfo;
    }

    /**
     * Not guarded by checkNotDestroyed or the operation counter, so another thread can poll it
     * while syncRevisions runs; it is null outside a sync.
     */
    public Long getPendingRevisionCount() {
        synchronized(sessionLock) {
            return this.pendingRevisionCount;
        }
    }

    public long getLatestRevision() throws SVNException {
        this.checkNotDestroyed();

        long latestRevision;
        try {
            // Reads the local index, not the server, so the value lags the repository until update
            // runs.
            latestRevision = this.revisionIndex.getLastRevision();
            this.cacheLog.info("LatestRevision is" + latestRevision);
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

        return latestRevision;
    }

    /**
     * Rejects a URL whose repository key differs from the stored one. Otherwise it stores root
     * plus cache path, the same form openCachedRepository builds and syncRevisions checks for.
     */
    public void addKnownUrl(SVNURL uri, RepositoryFactory repositoryFactory) throws SVNException {
        this.checkNotDestroyed();

        try {
            this.log.getLogger(null).debug("Add known URL " + uri);
            SVNRepository repository = repositoryFactory.createRepository(uri, true);
            if (!this.properties.getUuid().equals(getRepositoryKey(repository))) {
                throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, "Repository at '" + uri + "' has a different UUID"));
            }

            this.knownUrls.addRoot(UrlUtil.appendPath(repository.getRepositoryRoot(true), this.properties.getCachePath()));
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

    }

    public void clearKnownUrls() throws SVNException {
        this.checkNotDestroyed();

        try {
            this.log.getLogger(null).debug("Clearing known URLs.");
            this.knownUrls.clear();
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

    }

    public String getRelativePath(SVNURL uri) throws SVNException {
        this.checkNotDestroyed();

        String relativePath;
        try {
            relativePath = this.knownUrls.resolveRelativePath(uri, this.properties);
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

        return relativePath;
    }

    public SVNURL getCachedRoot(SVNURL uri) throws SVNException {
        this.checkNotDestroyed();

        SVNURL root;
        try {
            root = this.knownUrls.getRootUrlFor(uri, this.properties);
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

        return root;
    }

    /**
     * The nested getCachedRoot and getRootPath calls each increment and decrement the counter
     * themselves, so the extra pair here keeps the count balanced.
     */
    public SVNURL toRepositoryUrl(SVNURL uri) throws SVNException {
        this.checkNotDestroyed();

        SVNURL repositoryUrl;
        try {
            repositoryUrl = UrlUtil.appendPath(this.getCachedRoot(uri), this.getRootPath());
        } finally {
            this.operationCounter.decrement();
        }

        return repositoryUrl;
    }

    /**
     * Reports stale when the server's key is null or differs from the stored one, or when the
     * server's root differs from the known root matching desired. The early return inside try
     * still runs the finally decrement.
     */
    public boolean isStale(RepositoryFactory repositoryFactory, SVNURL desired) throws SVNException {
        this.checkNotDestroyed();

        boolean stale;
        try {
            SVNRepository repository = repositoryFactory.createRepository(desired, true);
            String expectedUuid = getRepositoryKey(repository);
            String currentUuid = this.properties.getUuid();
            if (expectedUuid != null && expectedUuid.equals(currentUuid)) {
                SVNURL expectedRoot = repository.getRepositoryRoot(true);
                SVNURL currentRoot = this.getCachedRoot(desired);
                return expectedRoot == null || !currentRoot.equals(expectedRoot);
            }

            stale = true;
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

        return stale;
    }

    /**
     * Rejects URLs outside every known root before the lookup. An index result of -1, meaning no
     * revision at that time, becomes null.
     */
    public Long getDatedRevision(long millis, SVNURL uri) throws SVNException {
        this.checkNotDestroyed();

        Long datedRevision;
        try {
            String relativePath = this.knownUrls.resolveRelativePath(uri, this.properties);
            if (relativePath == null) {
                throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, "'" + uri + "' is not beyond cache root."));
            }

            long revision = this.revisionIndex.getRevisionAtTime(millis);
            Long result = revision != -1L ? new Long(revision) : null;
            this.cacheLog.info("DatedRevision for " + millis + " is " + result);
            datedRevision = result;
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

        return datedRevision;
    }

    /**
     * Both bounds are clamped to the newest indexed revision: with last 50, start 80 and end 10,
     * the replay covers 50 to 10. A limit of zero or less means no limit.
     */
    public void retrieveRevisions(SVNURL uri, String[] paths, long startRevision, long endRevision, boolean stopOnCopy, boolean reportPaths, long limit, LogEntryHandler handler, boolean reportRestrictedTransactions, ProgressListener progress) throws SVNException {
        this.checkNotDestroyed();

        try {
            this.cacheLog.info(new StringBuilder().append("Retrieving revisions for ").append(uri).append(" [").append(joinPaths(paths)).append("], startRevision=").append(startRevision).append(", endRevision=").append(endRevision).append(", stopOnCopy=").append(stopOnCopy).append(", reportPaths").append(",limit=").append(limit).append(", reportRestrictedTransactions=").append(reportRestrictedTransactions).toString());
            String relativePath = this.knownUrls.resolveRelativePath(uri, this.properties);
            if (relativePath == null) {
                throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, "'" + uri + "' is not beyond cache root."));
            }

            Diagnostics.check(startRevision >= 0L, String.valueOf(startRevision));
            Diagnostics.check(endRevision >= 0L, String.valueOf(endRevision));
            long lastRevision = this.revisionIndex.getLastRevision();
            long start = Math.min(lastRevision, startRevision);
            long end = Math.min(lastRevision, endRevision);
            this.revisionIndex.replay(start, end, relativePath, paths, new SinkAdapter(handler), stopOnCopy, reportPaths, reportRestrictedTransactions, limit > 0L ? limit : Long.MAX_VALUE, progress);
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

    }

    /**
     * The update slot serializes this with rebuild. The inner finally releases the slot even when
     * verification or sync fails, and the outer finally ends the counted operation.
     */
    public void update(SVNURL uri, RepositoryFactory repositoryFactory, ProgressListener progress) throws SVNException {
        this.checkNotDestroyed();

        try {
            this.awaitUpdateSlot(progress);

            try {
                this.cacheLog.info("Update " + uri);
                this.verifyCache(repositoryFactory, uri);
                SVNRepository repository = this.openCachedRepository(uri, repositoryFactory);
                long lastRevision = this.revisionIndex.getLastRevision();
                // There is nothing to fetch when the index holds data and the server head is not
                // past the recorded update revision, for example head 120 and recorded 120; only
                // the update time is refreshed.
                if (lastRevision >= 0L && repository.getLatestRevision() <= this.properties.getLastUpdateRevision()) {
                    this.properties.setLastUpdateTime(new Date());
                    return;
                }

                // The recorded revision stays 0 if syncRevisions throws, since only its final step
                // writes the new value.
                this.properties.setLastUpdateRevision(0L);
                // Resumes one past the newest indexed revision; passing null leaves the merge-info
                // choice to the stored flag.
                this.syncRevisions(repository, lastRevision + 1L, (Boolean)null, progress, repositoryFactory);
            } finally {
                this.finishUpdate();
            }
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

    }

    /**
     * A startRevision of 0 or less is an initial build: it wipes the index and rewrites key, time
     * and revision. A positive start is verified first, the index is cropped, and sync resumes
     * from the value crop returns.
     */
    public void rebuild(SVNURL uri, RepositoryFactory repositoryFactory, ProgressListener progress, long startRevision, Boolean mergeInfo) throws SVNException {
        this.checkNotDestroyed();

        try {
            this.awaitUpdateSlot(progress);

            try {
                this.cacheLog.info("Rebuild " + uri + " from " + startRevision);
                boolean initial = startRevision <= 0L;
                if (!initial) {
                    this.verifyCache(repositoryFactory, uri);
                }

                SVNRepository repository = this.openCachedRepository(uri, repositoryFactory);
                if (!initial) {
                    startRevision = this.revisionIndex.crop(startRevision);
                    this.properties.setLastUpdateRevision(startRevision);
                } else {
                    this.revisionIndex.delete();
                    // This stores the same key as create, taken from getRepositoryKey.
                    this.properties.setUuid(getRepositoryKey(repository));
                    this.properties.setLastUpdateTime((Date)null);
                    this.properties.setLastUpdateRevision(startRevision);
                }

                // isFullyCached reports this flag: false during an initial build, true for a
                // partial one.
                this.properties.setHasBeenIndexed(!initial);
                this.properties.setHasBeenIndexed(!initial);
                // Flushes the spool before syncRevisions allocates from it.
                SpoolStore spool = new SpoolStore(this.properties.getDirectory());
                spool.sync();
                // mergeInfo takes effect only when startRevision is 0 or less; otherwise
                // syncRevisions uses the stored flag.
                this.syncRevisions(repository, startRevision, mergeInfo, progress, repositoryFactory);
            } finally {
                this.finishUpdate();
            }
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

    }

    /**
     * Resolves symbolic revisions to numbers and brings the index up to the peg revision when a
     * factory is given. It then delegates to logRange with the URL adjusted by findCommonRootUrl.
     */
    public void logRevisions(SVNURL uri, String[] paths, SVNRevision pegRevision, SVNRevision startRevision, SVNRevision endRevision, boolean stopOnCopy, boolean reportPaths, boolean mergeInfo, long limit, boolean strictNodeHistory, boolean checkPathAgainstRepository, LogEntryHandler handler, RepositoryFactory repositoryFactory, ProgressListener progress) throws SVNException {
        this.checkNotDestroyed();

        try {
            // A start alone gives a single-revision range. No start means HEAD back to the given
            // end, or to 0 when there is no end either.
            if (startRevision.isValid() && !endRevision.isValid()) {
                endRevision = startRevision;
            } else if (!startRevision.isValid()) {
                startRevision = SVNRevision.HEAD;
                if (!endRevision.isValid()) {
                    endRevision = SVNRevision.create(0L);
                }
            }

            // Null or empty paths mean the URL itself, expressed as a single empty path.
            String[] effectivePaths = paths == null || paths.length == 0 ? new String[]{""} : paths;
            // For a symbolic start this is not a positive number, so resolveRevision skips the
            // peg-based session.
            long oldestRequestedRevision = startRevision.getNumber();
            long start = this.resolveRevision(startRevision, pegRevision, uri, repositoryFactory, oldestRequestedRevision);
            long end = this.resolveRevision(endRevision, pegRevision, uri, repositoryFactory, oldestRequestedRevision);
            long peg = this.resolveRevision(pegRevision, pegRevision, uri, repositoryFactory, oldestRequestedRevision);
            // When either bound resolves to -1, for example a date with no indexed revision at
            // that time, nothing is reported.
            if (start == -1L || end == -1L) {
                return;
            }

            // Only the peg is compared with the local index here; logRange may still update for
            // the requested range.
            if (repositoryFactory != null && this.revisionIndex.getLastRevision() < peg) {
                this.update(uri, repositoryFactory, progress);
            }

            // Passes peg as the first revision and the newest bound as the second. With peg 300
            // and range 100..200, findCommonRootUrl replays 300 to 201 to follow the path; with
            // peg at or below 200, the URL is kept.
            SVNURL effectiveUri = this.findCommonRootUrl(peg, uri, Math.max(start, end));
            // The factory reaches logRange only when checkPathAgainstRepository is set; otherwise
            // logRange neither updates nor verifies against the server.
            this.logRange(effectiveUri, effectivePaths, start, end, stopOnCopy, reportPaths, mergeInfo, limit, strictNodeHistory, handler, checkPathAgainstRepository ? repositoryFactory : null, progress);
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

    }

    /**
     * Recomputes the relative path and updates or verifies the cache when a factory is given. It
     * can also check that each path exists on the server before handing off to retrieveRevisions.
     */
    public void logRange(SVNURL uri, String[] paths, long startRevision, long endRevision, boolean stopOnCopy, boolean reportPaths, boolean mergeInfo, long limit, boolean checkPathAgainstRepository, LogEntryHandler handler, RepositoryFactory repositoryFactory, ProgressListener progress) throws SVNException {
        this.checkNotDestroyed();

        try {
            this.cacheLog.info(new StringBuilder().append("Log ").append(uri).append(" [").append(joinPaths(paths)).append("], startRevision=").append(startRevision).append(", endRevision=").append(endRevision).append(", stopOnCopy=").append(stopOnCopy).append(", reportPaths").append(", limit=").append(limit).append(", repositoryFactory=").append(repositoryFactory != null).append(", checkPathsAgainstRepository=").append(checkPathAgainstRepository).toString());
            String relativePath = this.knownUrls.resolveRelativePath(uri, this.properties);
            if (relativePath == null) {
                throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, "'" + uri + "' is not beyond cache root."));
            } else {
                // The first resolveRelativePath call only rejects foreign URLs; the path actually
                // used is relative to the cached subtree, not to the repository root.
                String cachedPath = PathUtil.join(this.knownUrls.getRootUrlFor(uri, this.properties).getPath(), this.properties.getCachePath());
                relativePath = PathUtil.getRelativePath(cachedPath, uri.getPath());
                Diagnostics.checkNotNull(relativePath);
                long newestRequestedRevision = Math.max(startRevision, endRevision);
                long lastRevision = this.properties.getLastUpdateRevision();
                boolean needUpdate = repositoryFactory != null && lastRevision < newestRequestedRevision;
                // Share of the progress range spent on updating the cache before reporting.
                double missingRevisions = (double)(newestRequestedRevision - lastRevision);
                double requestedRange = (double)(newestRequestedRevision - Math.min(startRevision, endRevision));
                double hardness = 0.8D;
                // Example: start 100, end 200 and recorded 150 give 50 missing of a 100-revision
                // span, so factor = 0.5^0.8 ≈ 0.57. Updating takes about 57% of the bar and
                // reporting takes the rest; an exponent below 1 gives the update more than its
                // linear share.
                double factor = Math.pow(missingRevisions / requestedRange, hardness);
                ProgressScaler updateProgress = progress != null && needUpdate ? new ProgressScaler(progress, 0.0D, factor) : null;
                ProgressListener reportProgress = progress != null && needUpdate ? new ProgressScaler(progress, factor, 1.0D) : progress;
                if (needUpdate) {
                    this.update(uri, repositoryFactory, (ProgressListener)updateProgress);
                } else if (repositoryFactory != null) {
                    this.verifyCache(repositoryFactory, uri);
                }

                // Checked after the update because syncRevisions may have rewritten the stored
                // flag, for example turning it off for a server without merge-info support.
                if (mergeInfo && !this.properties.migrateMergeInfoFlag()) {
                    throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, "The cache does not support merge information."));
                }

                // Each path is checked at startRevision relative to uri. Any kind other than file
                // or directory aborts before a single entry is reported.
                if (checkPathAgainstRepository && repositoryFactory != null) {
                    SVNRepository repository = repositoryFactory.createRepository(uri, true);
                    int pathCount = paths.length;

                    for(int i = 0; i < pathCount; ++i) {
                        String path = paths[i];
                        SVNNodeKind kind = repository.checkPath(path, startRevision);
                        if (kind != SVNNodeKind.FILE && kind != SVNNodeKind.DIR) {
                            throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, UrlUtil.appendPath(uri, path).getPath() + " does not exist at revision " + startRevision + "."));
                        }
                    }
                }

                // Becomes true when some requested path, joined to the relative path, is a prefix
                // of the cache path, meaning the query reaches the cache root. It is passed on as
                // reportRestrictedTransactions.
                boolean coversRootPath = false;
                String[] pathArray = paths;
                int count = paths.length;

                for(int i = 0; i < count; ++i) {
                    String path = pathArray[i];
                    String repositoryPath = PathUtil.join(relativePath, path);
                    if (this.properties.getCachePath().startsWith(repositoryPath)) {
                        coversRootPath = true;
                    }
                }

                this.retrieveRevisions(uri, paths, startRevision, endRevision, stopOnCopy, reportPaths, limit, handler, coversRootPath, reportProgress);
            }
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

    }

    /**
     * Writes a copy of the cache into dir, with paths run through the encoder and each known URL's
     * host replaced by a fixed placeholder without user info or port. The encoder's mapping goes
     * to mappingFile, whose stream is closed even when writing fails. Unlike most operations, this
     * one is synchronized on the instance.
     */
    public synchronized void exportObfuscated(File dir, File mappingFile, ProgressListener progress) throws SVNException {
        this.checkNotDestroyed();

        try {
            Obfuscator obfuscator = new Obfuscator();
            SVNFileUtil.copyFile(this.properties.getControlFile(), new File(dir, this.properties.getControlFile().getName()), false);
            CacheProperties props = new CacheProperties(dir);
            props.setCachePath(obfuscator.obfuscate(this.properties.getCachePath()));
            KnownUrls urls = new KnownUrls(new File(dir, this.knownUrls.getFile().getName()));
            Iterator rootIterator = this.knownUrls.getRoots().iterator();

            // Rebuilds each known root under the copy's URL list, keeping only the protocol and
            // the encoded path.
            while(rootIterator.hasNext()) {
                SVNURL source = (SVNURL)rootIterator.next();
                SVNURL encoded = SVNURL.create(source.getProtocol(), (String)null, "host", -1, obfuscator.obfuscate(source.getPath()), false);
                urls.addRoot(encoded);
            }

            this.revisionIndex.copyTo(dir, obfuscator, progress, ProgressPhase.EXPORTING);
            // The export fails with CACHE_ERROR when repair on the index returns false, before the
            // mapping file is written.
            if (!this.revisionIndex.repair()) {
                throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, "Obfuscation of Log Cache failed."));
            }

            FileOutputStream mappingOut = new FileOutputStream(mappingFile);

            try {
                obfuscator.write(mappingOut);
            } finally {
                mappingOut.close();
            }
        } catch (IOException ioe) {
            throw CacheErrorCode.createException(ioe);
        } finally {
            this.operationCounter.decrement();
        }

    }

    /**
     * A second call returns at once. While holding the monitor, this waits in rounds of up to 1000
     * ms, calling notifyWaiting and ignoring interrupts, until no counted operation remains;
     * progress is therefore used whenever any are still running. If deletion fails, destroyed
     * stays false.
     */
    public synchronized void destroy(ProgressListener progress) throws SVNException {
        synchronized(this.monitor) {
            if (this.destroyed) {
                return;
            }

            while(!this.operationCounter.isZero()) {
                progress.notifyWaiting();

                try {
                    this.operationCounter.awaitZeroTimeout(1000L);
                } catch (InterruptedException ignore) {
                }
            }

            this.log.getLogger(null).debug("Destroy");
            // The lock file is released before deleteCacheFiles removes the directory contents,
            // lock file included.
            this.releaseLock();

            try {
                deleteCacheFiles(this.properties);
            } catch (IOException ioe) {
                throw CacheErrorCode.createException(ioe);
            }

            this.destroyed = true;
        }
    }

    /**
     * Returns normally when there is no lock or the release succeeds; a failed release becomes an
     * SVNException naming the directory.
     */
    void releaseLock() throws SVNException {
        if (this.cacheLock == null || this.cacheLock.release()) {
            return;
        }

        throw CacheErrorCode.createException("Could not release lock for " + this.properties.getDirectory());
    }

    /**
     * Checks and increments under the monitor, so an operation either fails here without being
     * counted, or is counted before destroy can mark the cache gone. That is why callers invoke it
     * before their try block, whose finally decrements.
     */
    void checkNotDestroyed() throws SVNException {
        synchronized(this.monitor) {
            if (this.destroyed) {
                throw CacheErrorCode.createException("Cache is currently being removed, or has already been removed.");
            }

            this.operationCounter.increment();
        }
    }

    /**
     * Asserts that this update was the only holder of the slot.
     */
    private void finishUpdate() {
        synchronized(this.updateCounter) {
            this.updateCounter.decrement();
            Diagnostics.check(this.updateCounter.isZero());
        }
    }

    /**
     * Blocks, polling every 1000 ms with a progress notice and ignoring interrupts, until no
     * update or rebuild runs. It then claims the slot under the same lock, so two callers cannot
     * both see zero; progress is used whenever the loop waits.
     */
    private void awaitUpdateSlot(ProgressListener progress) {
        synchronized(this.updateCounter) {
            while(!this.updateCounter.isZero()) {
                progress.notifyWaiting();

                try {
                    this.updateCounter.awaitZeroTimeout(1000L);
                } catch (InterruptedException ignore) {
                }
            }

            this.updateCounter.increment();
        }
    }

    /**
     * When endRevision is not below startRevision, uri is returned unchanged. Otherwise the index
     * is replayed over the whole repository from startRevision (capped at the newest indexed
     * revision) to endRevision + 1. PathCollector follows uri's relative path through that replay,
     * and its result is joined onto the cached root.
     */
    private SVNURL findCommonRootUrl(long startRevision, SVNURL uri, long endRevision) throws IOException, SVNException {
        if (endRevision >= startRevision) {
            return uri;
        } else {
            PathCollector pathCollector = new PathCollector(this.getRelativePath(uri));
            this.revisionIndex.replay(Math.min(startRevision, this.revisionIndex.getLastRevision()), endRevision + 1L, "/", new String[]{"/"}, pathCollector, false, true, false, Long.MAX_VALUE, new NoOpProgress());
            String commonPath = PathUtil.trimSlashes(pathCollector.getPath());
            SVNURL cachedRoot = this.getCachedRoot(uri);
            return SVNURL.create(cachedRoot.getProtocol(), cachedRoot.getUserInfo(), cachedRoot.getHost(), cachedRoot.hasPort() ? cachedRoot.getPort() : -1, PathUtil.join(cachedRoot.getPath(), commonPath), false);
        }
    }

    /**
     * Numbered revisions pass through unchanged. Without a factory, HEAD and dates come from the
     * local index, with -1 for a date that matches no revision. With a factory they come from the
     * server, through a peg-based session when a positive oldest revision and a valid non-local
     * peg are given.
     */
    private long resolveRevision(SVNRevision revision, SVNRevision pegRevision, SVNURL uri, RepositoryFactory repositoryFactory, long oldestRequestedRevision) throws SVNException {
        try {
            if (revision.getNumber() >= 0L) {
                return revision.getNumber();
            } else if (repositoryFactory == null) {
                if (revision == SVNRevision.HEAD) {
                    return this.getLatestRevision();
                } else if (revision.getDate() != null) {
                    Long datedRevision = this.getDatedRevision(revision.getDate().getTime(), uri);
                    return datedRevision != null ? datedRevision : -1L;
                } else {
                    throw new IOException("Can't determine revision number for '" + revision + "'.");
                }
            } else {
                RepositoryConnector connector = new RepositoryConnector(repositoryFactory.createRepository(uri, true).getAuthenticationManager(), repositoryFactory.getOptions());
                SVNRepository repository;
                if (oldestRequestedRevision > 0L && pegRevision.isValid() && !pegRevision.isLocal()) {
                    repository = connector.createRepository(uri, null, null, pegRevision, SVNRevision.create(oldestRequestedRevision), null);
                } else {
                    repository = connector.createRepository(uri, (String)null, true);
                }

                if (revision == SVNRevision.HEAD) {
                    return repository.getLatestRevision();
                } else if (revision.getDate() != null) {
                    return repository.getDatedRevision(revision.getDate());
                } else {
                    throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, "Can't evaluate SVNRevision of type " + revision.getName()));
                }
            }
        } catch (Throwable t) {
            // rethrow always throws t itself, so an IOException from the no-factory branch escapes
            // unwrapped and is converted by the caller's IOException handler, as in logRevisions.
            throw rethrow(t);
        }
    }

    /**
     * Requires that repository's location be one of the known roots. Fetches from
     * localLastRevision up to the server head, or when the spool already holds later revisions, up
     * to just below them and then recursively past them.
     */
    private void syncRevisions(SVNRepository repository, long localLastRevision, Boolean changeMergeInfoFlag, ProgressListener progress, RepositoryFactory repositoryFactory) throws IOException, SVNException {
        Diagnostics.check(this.knownUrls.getRoots().contains(repository.getLocation()), String.valueOf(repository.getLocation()));
        this.cacheLog.info("Updating, starting with " + localLastRevision);
        long remoteLastRevision = repository.getLatestRevision();
        if (remoteLastRevision < 0L) {
            throw new SVNException(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, "Can't determine latest revision for " + repository.getLocation() + "."));
        } else if (localLastRevision > remoteLastRevision) {
            this.properties.setLastUpdateTime(new Date());
            this.properties.setLastUpdateRevision(remoteLastRevision);
        } else {
            // The caller's flag is honoured only for a sync starting at revision 0 or below;
            // incremental syncs keep the stored flag.
            boolean useMergeInfo = localLastRevision > 0L || changeMergeInfoFlag == null ? this.properties.migrateMergeInfoFlag() : changeMergeInfoFlag;

            try {
                // A server answering UNSUPPORTED_FEATURE turns merge info off; any other error
                // aborts the sync.
                repository.assertServerIsMergeInfoCapable(null);
            } catch (SVNException e) {
                SVNErrorMessage errorMessage = e.getErrorMessage();
                if (errorMessage != null && errorMessage.getErrorCode() == SVNErrorCode.UNSUPPORTED_FEATURE) {
                    useMergeInfo = false;
                } else {
                    throw e;
                }
            }

            this.properties.setMergeInfoCached(useMergeInfo);

            try {
                SpoolStore spool = new SpoolStore(this.properties.getDirectory());
                // -1 is treated as gap-free, and the spool top is set to the head. Otherwise, with
                // local 10, localTop 50 and spool top 80, this pass fetches 10 to 49 and the
                // recursive call starts at 81.
                long localTop = spool.allocateRevision();
                boolean gapFree = localTop == -1L;
                long computedUpperRevision;
                ProgressScaler remainingProgress;
                ProgressListener spoolProgress;
                if (gapFree) {
                    spool.setTop(remoteLastRevision);
                    computedUpperRevision = -1L;
                    remainingProgress = null;
                    spoolProgress = progress;
                } else {
                    // Fetch the range below the spooled revisions first, the rest afterwards.
                    computedUpperRevision = spool.getTop() + 1L;
                    remoteLastRevision = localTop - 1L;
                    spoolProgress = progress != null ? new ProgressScaler(progress, 0.0D, 0.5D) : null;
                    remainingProgress = progress != null ? new ProgressScaler(progress, 0.5D, 1.0D) : null;
                }

                synchronized(sessionLock) {
                    // For example, head 490 fetched from local 10 gives 480 pending;
                    // getPendingRevisionCount exposes this and the threshold test below reads it.
                    this.pendingRevisionCount = new Long(remoteLastRevision - localLastRevision);
                }

                try {
                    try {
                        boolean inlineMergeInfo;
                        boolean queryMergeInfo;
                        // With merge info off, neither mode is used. At or below the threshold
                        // (for example 40 pending against 100), MergeInfoHandler works inline;
                        // above it, the log call is asked to include merged revisions.
                        if (!useMergeInfo) {
                            inlineMergeInfo = false;
                            queryMergeInfo = false;
                        } else if (this.pendingRevisionCount <= (long)mergeInfoQueryThreshold) {
                            inlineMergeInfo = true;
                            queryMergeInfo = false;
                        } else {
                            inlineMergeInfo = false;
                            queryMergeInfo = true;
                        }

                        MergeInfoHandler mergeInfoHandler = new MergeInfoHandler(repositoryFactory, repository.getLocation(), spool, this.log, inlineMergeInfo);
                        // The syncer gets the first 80% of this pass's progress share.
                        LogSyncer syncer = new LogSyncer(spool, spoolProgress != null ? new ProgressScaler(spoolProgress, 0.0D, 0.8D) : null, remoteLastRevision, localLastRevision, mergeInfoHandler, this.revisionIndex, this.properties, this.log);
                        // Entries are requested from remoteLastRevision down to localLastRevision
                        // with changed paths; fillCache runs even when nothing was fetched.
                        if (remoteLastRevision >= localLastRevision) {
                            mergeInfoHandler.startFetchers();
                            repository.log(new String[]{""}, remoteLastRevision, localLastRevision, true, false, -1L, queryMergeInfo, (String[])null, new LogRevisionHandler(syncer, this.log));
                            mergeInfoHandler.shutdown();
                        }

                        syncer.fillCache();
                    } finally {
                        // rollback runs whether or not fetching threw; sync and the recursive pass
                        // run only when it did not.
                        spool.rollback();
                    }

                    spool.sync();
                    if (computedUpperRevision != -1L) {
                        this.syncRevisions(repository, computedUpperRevision, (Boolean)null, remainingProgress, repositoryFactory);
                    }
                } finally {
                    synchronized(sessionLock) {
                        // Cleared even on failure, so a poller never sees a count from a finished
                        // sync.
                        this.pendingRevisionCount = null;
                    }
                }
            } finally {
                if (progress != null) {
                    // The final progress report is sent even when the sync throws.
                    progress.report(remoteLastRevision, 1.0D, ProgressPhase.UPDATING);
                }

            }

            // Reached only when everything above completed without an exception.
            this.properties.setLastUpdateTime(new Date());
            this.properties.setLastUpdateRevision(remoteLastRevision);
        }
    }

    /**
     * Builds the session URL from the known root matching uri plus the cache path, the same form
     * addKnownUrl stores. Throws when no known root matches uri.
     */
    private SVNRepository openCachedRepository(SVNURL uri, RepositoryFactory repositoryFactory) throws IOException, SVNException {
        SVNURL root = this.knownUrls.getRootUrlFor(uri, this.properties);
        if (root == null) {
            throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, "Can't evaluate cached repository root for " + uri));
        } else {
            root = UrlUtil.appendPath(root, this.properties.getCachePath());
            this.cacheLog.info("Cached repository root for " + uri + " is " + root);
            return repositoryFactory.createRepository(root, false);
        }
    }

    /**
     * Runs three steps in order: reject a key or root mismatch, clear any stored merge-info flag
     * and assert that it ends false, and, if repair returns false, set the recorded update
     * revision to the newest indexed revision.
     */
    private void verifyCache(RepositoryFactory repositoryFactory, SVNURL uri) throws IOException, SVNException {
        if (this.isStale(repositoryFactory, uri)) {
            throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, "Cached information for " + uri + " do not match to the linked repository, please rebuild the cache."));
        } else {
            Diagnostics.check(!this.resetMergeInfoFlag());
            if (!this.revisionIndex.repair()) {
                this.properties.setLastUpdateRevision(this.revisionIndex.getLastRevision());
            }

        }
    }

    /**
     * A cache is obsolete when there is no properties file, when cache path, version or key is
     * null, or when the version is anything other than "7".
     */
    private static boolean isObsolete(CacheProperties properties) throws IOException {
        if (!properties.exists()) {
            return true;
        } else if (properties.getCachePath() != null && properties.getVersion() != null && properties.getUuid() != null) {
            return !"7".equals(properties.getVersion());
        } else {
            return true;
        }
    }

    /**
     * Deletes only the listed cache file names, then the directory. The first unknown name aborts
     * with an IOException, but files listed before it may already be gone. Returns quietly when
     * listFiles yields null, for example when the directory does not exist.
     */
    private static void deleteCacheFiles(CacheProperties properties) throws IOException {
        File dir = properties.getDirectory();
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        } else {
            Set known = new HashSet();
            known.add("control");
            known.add("entries.data");
            known.add("entries.index");
            known.add("entries.mergeinfo");
            known.add("entries.overview");
            known.add("entries.state");
            known.add("lock");
            known.add("spool.index");
            known.add("spool.entries");
            known.add("spool.mergeinfo");
            known.add("urls");

            for(int i = 0; i < files.length; ++i) {
                File file = files[i];
                if (!known.contains(file.getName())) {
                    throw new IOException("Unrecognized file '" + file + "'. Please cleanup " + dir + " manually!");
                }

                if (!file.delete()) {
                    throw new IOException("Could not delete " + file + ".");
                }
            }

            if (!dir.delete()) {
                throw new IOException("Could not delete " + dir + ".");
            }

        }
    }

    /**
     * Used for log messages: {"a", "b"} gives "a, b", and an empty array gives an empty string.
     */
    private static String joinPaths(String[] paths) {
        StringBuffer result = new StringBuffer();

        for(int i = 0; i < paths.length; ++i) {
            result.append(paths[i]);
            if (i < paths.length - 1) {
                result.append(", ");
            }
        }

        return result.toString();
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast is unchecked and erased, so t is thrown as is, whatever its type; no value is
        // ever returned.
        throw (T) t;
    }
}
