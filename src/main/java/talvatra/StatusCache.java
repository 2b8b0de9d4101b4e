/*
 * Caches, for a fixed list of paths, each file's status and repository URL, and fills the caches
 * only when they are asked for. On a miss, getFileState and getEntryInfo scan the file's
 * directory, or its parent, to infinite depth through StatusScanner. The scan listener receives
 * this cache and feeds each reported entry to recordStatus, which fills fileStates and entryInfos.
 * scannedDirs keeps any directory from being scanned twice, and ignoreCache remembers isVersioned
 * answers. Every scan and check uses the one WorkspaceLock handle created here, which
 * flushStatusHandle flushes.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.svn.status.ConflictInfo;
import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.NodeProperties;
import com.miratra.svn.status.StatusBase;
import com.miratra.svn.status.StatusOptions;
import com.miratra.svn.status.StatusScanner;
import com.miratra.svn.status.VersionedEntryStatus;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;

public final class StatusCache {

    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.server.files");
    /**
     * Maps File to CachedFileState. Entries come from recordStatus during scans, from case-change
     * overrides, or from empty placeholder states when a file cannot be resolved.
     */
    private final Map fileStates = new HashMap();
    /**
     * Maps File to RepositoryUrl, and may hold null values. getEntryInfo treats a null value as a
     * miss and calls scanDirectory again, which only logs a warning once the directory is in
     * scannedDirs.
     */
    private final Map entryInfos = new HashMap();
    /**
     * Remembers each isVersioned answer, false as well as true, keyed by the File exactly as the
     * caller passed it.
     */
    private final Map ignoreCache = new HashMap();
    /**
     * Directories already scanned. A directory is added only after scanTree returns, so a scan
     * that throws is tried again on the next miss.
     */
    private final Set scannedDirs = new HashSet();
    private final List paths;
    /**
     * onlyDirs and onlyFiles are both false when the paths mix existing files and directories, and
     * they are never both true.
     */
    private final boolean onlyDirs;
    private final boolean onlyFiles;
    private final WorkspaceLock statusHandle;

    public static StatusCache forPaths(List paths) {
        return new StatusCache(paths);
    }

    /**
     * Takes path strings rather than Files. It drops those below minimumLevel and turns the rest
     * into File objects before the cache is built.
     */
    public static StatusCache forFilteredPaths(List paths, LevelResolver resolver, ApplicabilityLevel minimumLevel) {
        return new StatusCache(filterPaths(paths, resolver, minimumLevel));
    }

    private StatusCache(List paths) {
        this.paths = paths;
        // detectKinds returns {onlyDirs, onlyFiles} in that order, so swapping the indexes would
        // swap the two flags.
        boolean[] kinds = detectKinds(this.paths);
        this.onlyDirs = kinds[0];
        this.onlyFiles = kinds[1];
        this.statusHandle = WorkspaceLock.create();
    }

    /**
     * Returns null unless the list holds exactly one path, for example for an empty list or for
     * two paths.
     */
    public File getSingleFile() {
        return this.paths.size() == 1 ? (File) this.paths.get(0) : null;
    }

    public boolean hasOnlyDirectories() {
        return this.onlyDirs;
    }

    public boolean hasOnlyFiles() {
        return this.onlyFiles;
    }

    /**
     * Callers get a read-only view of the list passed to the constructor, not a copy.
     */
    public List getPaths() {
        return Collections.unmodifiableList(this.paths);
    }

    /**
     * Hits are returned straight from the map. A miss scans the directory and reads the map again.
     * If the state is still missing, or the scan fails, an empty state is stored, so the same file
     * never triggers a second scan.
     */
    public CachedFileState getFileState(File file) {
        CachedFileState state = (CachedFileState) this.fileStates.get(file);
        if (state != null) return state;
        try {
            this.scanDirectory(file);
            state = (CachedFileState) this.fileStates.get(file);
            // The scan ran but reported nothing for this file, or the directory had been scanned
            // before. The warning is logged once, and the placeholder keeps later calls from
            // reaching this point.
            if (state == null) {
                LOG.warn("File state for '" + file + "' couldn't be determined even after fresh scan.");
                state = new CachedFileState(null, null, false, null, false, false);
                this.fileStates.put(file, state);
            }
        } catch (SVNException e) {
            // A path outside any working copy is an expected outcome and is not logged. Any other
            // error is logged. Both cases store the same empty state.
            if (e.getErrorMessage().getErrorCode() != SVNErrorCode.WC_NOT_WORKING_COPY) {
                LOG.error(e.getMessage(), e);
            }
            state = new CachedFileState(null, null, false, null, false, false);
            this.fileStates.put(file, state);
        }
        if (state == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return state;
    }

    /**
     * The first call asks StatusScanner.isWcRoot with the shared handle. Later calls for the same
     * File read the stored Boolean.
     */
    public boolean isVersioned(File file) {
        Boolean cached = (Boolean) this.ignoreCache.get(file);
        if (cached != null) {
            return cached.booleanValue();
        }

        boolean result = StatusScanner.isWcRoot(file, this.statusHandle);
        this.ignoreCache.put(file, result);
        return result;
    }

    /**
     * Resolves each path, in order, with a null second argument. It removes duplicates with
     * ChangePath.distinct and copies the result into a new, modifiable list.
     */
    public List collectStatuses(StatusResolver resolver) {
        return new ArrayList(ChangePath.distinct(this.mapPaths(resolver)));
    }

    /**
     * Unlike collectStatuses, this keeps duplicates. It returns one location per path, in the
     * order of the paths.
     */
    public List forPaths(StatusResolver resolver) {
        List locations = new ArrayList();
        Iterator iterator = this.mapPaths(resolver).iterator();

        while (iterator.hasNext()) {
            locations.add(((ChangePath) iterator.next()).getLocation());
        }

        return locations;
    }

    /**
     * The result has exactly one entry per path, in list order.
     */
    public List mapPaths(StatusResolver resolver) {
        List statuses = new ArrayList();
        Iterator iterator = this.paths.iterator();

        while (iterator.hasNext()) {
            File file = (File) iterator.next();
            statuses.add(resolver.findStatus(file, null));
        }

        return statuses;
    }

    /**
     * Unlike getFileState, this stores no placeholder, so it can return null when the scan found
     * nothing or failed. Every scan error is logged here, including a path outside a working copy.
     */
    public RepositoryUrl getEntryInfo(File file) {
        RepositoryUrl info = (RepositoryUrl) this.entryInfos.get(file);
        if (info != null) {
            return info;
        }
        try {
            this.scanDirectory(file);
            return (RepositoryUrl) this.entryInfos.get(file);
        } catch (SVNException e) {
            LOG.error(e.getMessage(), e);
            return null;
        }
    }

    public void flushStatusHandle() {
        this.statusHandle.flush();
    }

    /**
     * Scans the file's own directory, or its parent for a non-directory. For example,
     * /wc/src/A.java scans /wc/src to infinite depth, which also records states for every entry
     * below /wc/src.
     */
    private void scanDirectory(File file) throws SVNException {
        File dir = file.isDirectory() ? file : file.getParentFile();
        // getParentFile is null for a bare relative name such as "A.java". Such a file gets an
        // empty state and a null URL without any scan.
        if (dir == null) {
            LOG.info("Could not determine parent directory for " + file);
            this.fileStates.put(file, new CachedFileState(null, null, false, null, false, false));
            this.entryInfos.put(file, null);
        } else if (this.scannedDirs.contains(dir)) {
            LOG.warn("Directory '" + dir + "' has already been scanned, still '" + file + "' is not known.");
        } else {
            // Finds the working-copy root above dir. The scan request is then expressed as dir's
            // path relative to that root.
            File root = StatusScanner.resolveRoot(dir, this.statusHandle, true);
            RepoPath repoPath = PathUtils.toRepoPath(root, dir);
            StatusScanner scanner = StatusScanner.create(root, PathDepthSet.of(new PathWithDepth(repoPath, Depth.INFINITE)), StatusOptions.create(this.statusHandle), this.statusHandle);
            // The collector exists only when CaseChangeCollector.isEnabled() is true. When it is
            // absent, the override loop below is skipped.
            CaseChangeCollector changeCollector = CaseChangeCollector.isEnabled() ? new CaseChangeCollector() : null;
            HashMap pathMap = new HashMap();
            LocationRoot rootLocation = new LocationRoot(root, root.getAbsolutePath());
            // The listener gets this cache, so it can call recordStatus, and it also gets pathMap,
            // which is read back below to turn reported locations into files.
            scanner.scanTree(PathDepthSet.of(new PathWithDepth(repoPath, Depth.INFINITE)), false, new StatusCacheScanListener(this, root, rootLocation, pathMap, changeCollector), null);
            this.scannedDirs.add(dir);
            if (changeCollector != null) {
                // Every location reported by the change collector gets a caseChanged status, replacing
                // whatever the scan recorded for that file.
                Iterator iterator = changeCollector.getSources().iterator();

                while (iterator.hasNext()) {
                    RepositoryLocation location = (RepositoryLocation) iterator.next();
                    // Each location the collector reports must have a File in pathMap, or
                    // checkNotNull fails.
                    File changedFile = (File) Diagnostics.checkNotNull(pathMap.get(location));
                    this.fileStates.put(changedFile, new CachedFileState(null, EntryStatusKind.caseChanged, false, null, false, false));
                    this.entryInfos.put(changedFile, null);
                }
            }

        }
    }

    /**
     * Turns one scanned status into a cache entry. External entries get only a category. Any other
     * status is cast to VersionedEntryStatus and gets a kind, a lock state and the needs-lock
     * flag. A later status for the same file replaces the earlier entry.
     */
    protected void recordStatus(StatusBase status) {
        if (status == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            File file = status.getFile();
            EntryStatusKind treeEntry;
            StatusCategory nodeEntry;
            boolean copied;
            LockState propertyInfo;
            if (status instanceof ExternalEntryStatus) {
                treeEntry = null;
                nodeEntry = StatusCategory.fromStatus((ExternalEntryStatus) status);
                copied = false;
                propertyInfo = null;
            } else {
                // The variable named copied holds the needs-lock flag, and it becomes the third
                // CachedFileState argument.
                copied = this.needsLock((VersionedEntryStatus) status);
                treeEntry = EntryStatusKind.fromEntry((VersionedEntryStatus) status);
                propertyInfo = StatusHelper.getLockState((VersionedEntryStatus) status, null);
                nodeEntry = null;
            }

            ConflictInfo conflictInfo = status.getConflictInfo();
            // scheduled is true only when the conflict info carries a tree conflict.
            boolean scheduled = conflictInfo != null && conflictInfo.getTreeConflict() != null;
            CachedFileState state = new CachedFileState(nodeEntry, treeEntry, copied, propertyInfo, scheduled, status.isLocked());
            this.fileStates.put(file, state);
            // The URL is stored for external entries as well, taken straight from the status.
            this.entryInfos.put(file, status.getUrl());
        }
    }

    /**
     * True when svn:needs-lock is set to any value, and false when the node has no properties at
     * all.
     */
    private boolean needsLock(VersionedEntryStatus status) {
        NodeProperties properties = status.getProperties();
        return properties != null && properties.getValue("svn:needs-lock") != null;
    }

    /**
     * Filters path strings by level. An existing regular file is kept as it is. A directory or a
     * missing path is rebuilt from the string with a separator appended, unless its path already
     * ends with one. The result keeps input order.
     */
    private static List filterPaths(List paths, LevelResolver resolver, ApplicabilityLevel minimumLevel) {
        ArrayList result = new ArrayList();
        Iterator iterator = paths.iterator();

        while (true) {
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                ApplicabilityLevel level = resolver.levelOf(path);
                // Paths below minimumLevel are logged at debug level and left out.
                if (!ApplicabilityLevel.isAtLeast(level, minimumLevel)) {
                    LOG.debug("Ignoring " + path);
                } else {
                    File file = new File(path);
                    if (!file.isFile() && !file.getPath().endsWith(File.separator)) {
                        result.add(new File(path + File.separator));
                    } else {
                        result.add(file);
                    }
                }
            }

            return result;
        }
    }

    /**
     * Paths that do not exist are ignored. Mixed files and directories give {false, false}, and
     * directories only give {true, false}. Everything else gives {false, true}, including an empty
     * list or a list of missing paths.
     */
    private static boolean[] detectKinds(List paths) {
        boolean hasFile = false;
        boolean hasDir = false;
        Iterator iterator = paths.iterator();

        while (true) {
            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                if (!file.exists()) {
                    continue;
                }

                if (file.isFile()) {
                    hasFile = true;
                }

                if (file.isDirectory()) {
                    hasDir = true;
                }
            }

            if (hasFile && hasDir) {
                return new boolean[]{false, false};
            } else if (hasDir) {
                return new boolean[]{true, false};
            } else {
                return new boolean[]{false, true};
            }
        }
    }
}
