/*
 * Holds one repository path. For each log entry passed in, it replaces that path with the copy
 * source when one of the entry's changed paths contains the path and records a copy.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// Follows the tracked path back through copies found in the log entries.
class PathCollector implements LogEntrySink {

	private String path;

	public PathCollector(String path) {
		this.path = path;
	}

	public void accept(CachedLogEntry entry) {
		List changedPaths = new ArrayList(entry.getChangedPaths());
		Collections.sort(changedPaths, CachedChangedPathComparator.INSTANCE);
		Collections.reverse(changedPaths);
		// Changed paths are tried in reverse comparator order and only the first match applies, so
		// one entry rewrites the path at most once.
		for (final Iterator itChanges = changedPaths.iterator(); itChanges.hasNext();) {
			CachedChangedPath p = (CachedChangedPath) itChanges.next();
			String pathInside = PathUtil.getRelativePath(p.getFullPath(), path);
			String copyPath = p.getFullCopyPath();
			if (pathInside != null && copyPath != null) {
				path = PathUtil.join(copyPath, pathInside);
				break;
			}
		}
	}

	// Accessing

	public String getPath() {
		return path;
	}

}
