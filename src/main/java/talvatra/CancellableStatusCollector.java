package talvatra;

import java.util.Map;

import org.tmatesoft.svn.core.SVNCancelException;

import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.StatusListener;
import com.miratra.svn.status.StatusReport;
import com.miratra.svn.status.VersionedEntryStatus;

/**
 * Fills the given maps during a status scan and checks for cancellation on every callback, so a
 * long scan stops at the next entry.
 */
final class CancellableStatusCollector implements StatusListener {
    /**
     * Polled at the start of every callback, before anything is stored.
     */
    final ApplyOptions cancelCheck;

    /**
     * Either map may be null: that kind of status is then not collected, but cancellation is still
     * checked.
     */
    final Map statusMap;

    final RepositoryLocation rootPath;

    final Map infoMap;

    /**
     * The maps are filled in place; the caller keeps and reads them.
     */
    CancellableStatusCollector(final ApplyOptions cancelCheck, final Map statusMap, final RepositoryLocation rootPath, final Map infoMap) {
        this.cancelCheck = cancelCheck;
        this.statusMap = statusMap;
        this.rootPath = rootPath;
        this.infoMap = infoMap;
    }

    /**
     * The cancel check runs before the null-map check, so cancellation works even when versioned
     * statuses are not collected.
     */
    public void forward(final VersionedEntryStatus versionedEntryStatus) throws SVNCancelException {
        if (cancelCheck.isCancelled()) {
            throw new SVNCancelException();
        }
        if (statusMap == null) {
            return;
        }
        // Keys are locations below the scan root, by the entry's path relative to it.
        statusMap.put(RepositoryLocation.childOf(rootPath, versionedEntryStatus.getRepoPath()), versionedEntryStatus);
    }

    public void forward(final ExternalEntryStatus externalEntryStatus) throws SVNCancelException {
        if (cancelCheck.isCancelled()) {
            throw new SVNCancelException();
        }
        if (infoMap == null) {
            return;
        }
        // External entries are keyed the same way as versioned ones.
        infoMap.put(RepositoryLocation.childOf(rootPath, externalEntryStatus.getRepoPath()), externalEntryStatus);
    }

    /**
     * Report and path callbacks store nothing and serve only as cancellation points.
     */
    public void forward(final StatusReport statusReport) throws SVNCancelException {
        if (cancelCheck.isCancelled()) {
            throw new SVNCancelException();
        }
    }

    public void forward(final RepoPath repoPath) throws SVNCancelException {
        if (cancelCheck.isCancelled()) {
            throw new SVNCancelException();
        }
    }
}
