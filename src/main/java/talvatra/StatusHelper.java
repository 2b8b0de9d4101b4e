/*
 * Reads Subversion status through the StatusScanner library and derives lock states. findStatus
 * asks for one entry's status, collectStatus and collectStatusInto scan a tree into maps, and the
 * lock helpers compare a locally recorded lock ID with a repository lock.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLock;

import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.StatusFlags;
import com.miratra.svn.status.StatusOptions;
import com.miratra.svn.status.StatusScanner;
import com.miratra.svn.status.VersionedEntryStatus;

public final class StatusHelper {
    @Nullable
    public static StatusCategory findStatus(final RepositoryLocation location, final CancelToken token) throws SVNException {
        final ExternalEntryStatus status = StatusScanner.getEntryStatus(location.toFile(), token);
        // No entry status gives null rather than a category.
        return status != null ? StatusCategory.fromStatus(status) : null;
    }

    public static Map collectStatus(final RepositoryLocation location, final Depth depth, final boolean b2, final Repository repository, final ApplyOptions cancelCheck) throws SVNException {
        final Map map = new HashMap();
        // Only the first map is supplied; the second stays null.
        collectStatusInto(location, depth, b2, repository, cancelCheck, map, null);
        return map;
    }

    public static void collectStatusInto(@NotNull final RepositoryLocation location, @NotNull final Depth depth, final boolean b2, @NotNull final Repository repository, @NotNull final ApplyOptions applyOptions, @Nullable final Map map, @Nullable final Map map2) throws SVNException {
        final RepoPath repoPath = location.getRepoPath();

        // The scanner is rooted at the topmost location's file and limited to the location's path
        // at the given depth.
        final RepositoryLocation topmost = RepositoryLocation.getTopmost(location);
        final File file = topmost.toFile();
        final StatusOptions statusOptions = new StatusOptions(repository.getOptions(), new StatusFlags(true, true, true, true), null);
        final StatusScanner scanner = StatusScanner.create(file, PathDepthSet.of(new PathWithDepth(repoPath, depth)), statusOptions, repository);
        // Results reach map and map2 through the collector built from applyOptions.
        scanner.scanTree(PathDepthSet.of(repoPath, depth), b2, new CancellableStatusCollector(applyOptions, map, topmost, map2), null);
    }

    public static LockState getLockState(final VersionedEntryStatus versionedEntryStatus, final SVNLock lock) {
        final SVNLock svnLock = versionedEntryStatus.getLock();
        // Repository lock information counts as known whenever the lock is non-null.
        return computeLockState(svnLock != null ? svnLock.getID() : null, lock, lock != null);
    }

    /**
     * s is the local lock ID, lock the repository lock and b whether repository information is
     * known. Example: local ID x with repository ID y gives stolen, equal IDs give locallyLocked,
     * no local ID gives the other owner's lock, and a local ID without a repository lock gives
     * broken.
     */
    public static LockState computeLockState(final String s, final SVNLock lock, final boolean b) {
        if (!b) {
            return (s != null) ? LockState.locallyLocked : LockState.notLocked;
        }
        if (lock == null || lock.getID() == null) {
            return (s != null) ? LockState.broken : LockState.notLocked;
        }
        if (s == null) {
            return LockState.ofOther(lock.getOwner());
        }
        return lock.getID().equals(s) ? LockState.locallyLocked : LockState.stolen;
    }
}
