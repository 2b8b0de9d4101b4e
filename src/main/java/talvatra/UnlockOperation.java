/*
 * Builds and runs an SVNKit unlock for selected files and directories. Files are targeted
 * directly. Directories are scanned with LockedFilesCollector for entries holding a lock, and with
 * break-locks on they are also queried for repository locks through LockLoader.getLocks. The
 * gathered target set goes to a single SvnUnlock run, and an empty set skips the server call.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnUnlock;
import com.miratra.svn.status.StatusFlags;
import com.miratra.svn.status.StatusScanner;

public final class UnlockOperation implements CommandFactory {
	/**
	 * Copies of the sets that UnlockCommand and UnlockHandler check before offering unlock.
	 */
	public static final Set lockedStatuses = new HashSet(StatusCategory.SETTLED_STATES);

	private final List paths;
	private final boolean breakLocks;
	/**
	 * Package-visible so that LockedFilesCollector can map visited files to locations.
	 */
	final StatusResolver statusResolver;

	public static final Set unlockableKinds = new HashSet(EntryStatusKind.mergeable);

	public UnlockOperation(List paths, boolean breakLocks, StatusResolver statusResolver) {
		this.paths = paths;
		this.breakLocks = breakLocks;
		this.statusResolver = statusResolver;
	}

	public ResourceConsumer createCommand(Repository adapter, ResultSink consumer, ProgressMonitor progressMonitor, ProgressLog progressLog, ApplyOptions options) throws SVNException {
		final Set allTargets = new HashSet();

		Set locations = new HashSet();

		for (Iterator pathsIterator = paths.iterator(); pathsIterator.hasNext();) {
			final ChangePath path = (ChangePath)pathsIterator.next();

			if (path.isFile()) {
				locations.add(path.getLocation());
				// Without break-locks, a selected file becomes a target at once. With break-locks,
				// it waits in locations for the filtering below.
				if (!breakLocks) {
					allTargets.add(path.getLocation());
				}
			} else {
				log.info("Scanning for locked files in " + path);
				StatusScanner.collectStatus(path.getFile(), false, Depth.INFINITY,
					new LockedFilesCollector(this, allTargets), adapter, StatusFlags.NONE);
			}
		}

		if (breakLocks) {
			for (Iterator pathsIterator = paths.iterator(); pathsIterator.hasNext();) {
				final ChangePath changePath = (ChangePath)pathsIterator.next();
				if (changePath.isDirectory()) {
					final Map paths = LockLoader.getLocks(changePath.getLocation(), adapter, options);
					final Set locks = new HashSet();
					for (Iterator keys = paths.keySet().iterator(); keys.hasNext();) {
						final RepositoryLocation lock = new RepositoryLocation((RepoPath)keys.next(), changePath.getLocation().getRootRef());
						// Only keys whose local path is an existing file are kept.
						if (lock.toFile().isFile()) {
							locks.add(lock);
						}
					}
					// Each directory's query narrows the waiting file selections to the locks
					// found under that directory, and each existing locked file under it becomes a
					// target.
					locations.retainAll(locks);
					allTargets.addAll(locks);
				}
			}
			allTargets.addAll(locations);
		}

		log.info("Unlocking " + allTargets + " (breakLocks=" + breakLocks + ")");

		if (allTargets.isEmpty()) {
			// Nothing to unlock, so the method returns before any operation is created.
			return null;
		}

		final SvnOperationFactory client = adapter.createOperations(consumer.createTarget(progressLog, options));
		final SvnUnlock operation = client.createUnlock();

		SvnTargets.addTargets(operation, allTargets);
		// Applies the dialog's choice, so break-locks also asks the server to break the locks.
		operation.setBreakLock(breakLocks);

		operation.run();

		return null;
	}
}
