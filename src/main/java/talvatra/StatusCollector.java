/*
 * Status visitor that builds two results. For each versioned status it resolves the file's
 * repository location, records the status in a LockCollector keyed by the parent location, and
 * keeps the location if the status carries a conflict. For external entries it only keeps
 * conflicted locations, resolved as directories, with no grouping. Both results are read
 * afterwards through read-only views.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.miratra.svn.status.ConflictInfo;
import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.StatusVisitorAdapter;
import com.miratra.svn.status.VersionedEntryStatus;
import org.tmatesoft.svn.core.SVNNodeKind;

/** Groups file statuses by their parent directory and collects the locations that carry a state. */
final class StatusCollector extends StatusVisitorAdapter {
	/**
	 * Versioned statuses are resolved as FILE, conflicted externals as DIR.
	 */
	private final StatusResolver pathResolver;
	/**
	 * Parent directory location to LockCollector, created the first time that directory is seen.
	 */
	private final Map groupsByDir;
	/**
	 * Conflicted locations in visit order; files and externals are mixed in one list.
	 */
	private final List changedPaths;

	public StatusCollector(StatusResolver pathResolver) {
		this.pathResolver = pathResolver;
		this.groupsByDir = new HashMap();
		this.changedPaths = new ArrayList();
	}

	@Override
	public void visit(VersionedEntryStatus status) {
		ChangePath statusView = this.pathResolver.findStatus(status.getFile(), SVNNodeKind.FILE);
		RepositoryLocation fileLocation = statusView.getLocation();
		RepositoryLocation dirLocation = fileLocation.getParent(true);
		LockCollector directoryState = (LockCollector)this.groupsByDir.get(dirLocation);
		if (directoryState == null) {
			directoryState = new LockCollector();
			this.groupsByDir.put(dirLocation, directoryState);
		}

		directoryState.recordStatus(fileLocation, status);
		// A versioned status counts as conflicted whenever getConflict is non-null, while
		// externals go through ConflictInfo.hasConflict.
		if (status.getConflict() != null) {
			this.changedPaths.add(fileLocation);
		}

	}

	@Override
	public void visit(ExternalEntryStatus status) {
		if (ConflictInfo.hasConflict(status.getConflict())) {
			ChangePath statusView = this.pathResolver.findStatus(status.getFile(), SVNNodeKind.DIR);
			this.changedPaths.add(statusView.getLocation());
		}

	}

	/**
	 * Both getters return views, so statuses visited later still show through them.
	 */
	public List getChangedPaths() {
		return Collections.unmodifiableList(this.changedPaths);
	}

	public Map getGroupsByDir() {
		return Collections.unmodifiableMap(this.groupsByDir);
	}
}
