package talvatra;

import java.util.Set;

import org.tmatesoft.svn.core.SVNNodeKind;
import com.miratra.svn.status.StatusVisitorAdapter;
import com.miratra.svn.status.VersionedEntryStatus;

/**
 * Adds the location of each visited entry that holds a lock into UnlockOperation's shared target
 * set.
 */
class LockedFilesCollector extends StatusVisitorAdapter {
	final Set files;
	final UnlockOperation owner;

	LockedFilesCollector(UnlockOperation owner, Set allTargets) {
		this.owner = owner;
		files = allTargets;
	}

	@Override
	public void visit(VersionedEntryStatus entry) {
		if (entry.getLock() != null) {
			// The status is always looked up as a FILE kind.
			final ChangePath status = owner.statusResolver.findStatus(entry.getLocalFile(), SVNNodeKind.FILE);
			files.add(status.getLocation());
		}
	}
}
