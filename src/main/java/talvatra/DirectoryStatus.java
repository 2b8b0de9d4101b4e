/*
 * Holds one scanned directory's status and its direct children's statuses, keyed by child
 * location: files and directories in separate maps.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import com.miratra.svn.status.ExternalEntryStatus;

class DirectoryStatus {
    final ExternalEntryStatus entry;
    final Map fileStatuses;
    final Map dirStatuses;

    DirectoryStatus(final ExternalEntryStatus entry) {
        this.entry = entry;
        this.fileStatuses = new HashMap();
        this.dirStatuses = new HashMap();
    }
}
