package talvatra;

import java.io.File;
import java.util.Map;

import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.StatusListener;
import com.miratra.svn.status.StatusReport;
import com.miratra.svn.status.VersionedEntryStatus;

/**
 * Listener for one scan. It maps repository locations back to files so that changed locations can
 * be resolved after the scan.
 */
class StatusCacheScanListener implements StatusListener {

    final File parentDir;
    final LocationRoot rootInfo;
    final Map statusMap;
    final CaseChangeCollector collector;
    final StatusCache owner;

    StatusCacheScanListener(StatusCache owner, File parentDir, LocationRoot rootInfo, Map statusMap, CaseChangeCollector collector) {
        this.owner = owner;
        this.parentDir = parentDir;
        this.rootInfo = rootInfo;
        this.statusMap = statusMap;
        this.collector = collector;
    }

    public void forward(VersionedEntryStatus status) {
        File file = status.getFile();
        // The location is relative to the working copy root passed in as parentDir.
        RepositoryLocation location = new RepositoryLocation(PathUtils.toRepoPath(this.parentDir, file), this.rootInfo);
        // Maps location back to file, so changed locations can be resolved to files after the
        // scan.
        this.statusMap.put(location, file);
        // The collector is optional; without one, only the map and the owner are updated.
        if (this.collector != null) {
            this.collector.recordStatus(location, status);
        }
        // Every versioned status reaches the owner, with or without a collector.
        this.owner.recordStatus(status);
    }

    /**
     * External entries are recorded but not mapped, so the change collector can never mark them
     * deleted.
     */
    public void forward(ExternalEntryStatus status) {
        this.owner.recordStatus(status);
    }

    /**
     * External reports and status info are ignored.
     */
    public void forward(StatusReport report) {
    }

    /**
     * Ignored, like external reports.
     */
    public void forward(RepoPath info) {
    }
}
