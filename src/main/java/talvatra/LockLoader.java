/*
 * Fetches repository locks and refreshes remote state for working-copy targets. The static
 * getLocks and fetchLocks ask the server for the locks below a node and key them by working-copy
 * path. run groups the targets by working-copy model, refreshes each change through that model,
 * and then notifies the selection. checkLockSupport turns lock scanning off in the settings when a
 * refresh returns true while scanning is on.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.io.SVNRepository;

public final class LockLoader implements Command {
	private final @NotNull ProjectWorkingCopies selection;
	private final @NotNull List targets;
	/**
	 * May be null. Null leaves externals out of the partitioning and skips the lock-support check.
	 */
	private final @Nullable StatusOptions lockSettings;

	public static Map getLocks(RepositoryLocation targetPath, Repository adapter, ApplyOptions options) throws SVNException {
		final RepositoryUrl baseLocation = WorkingCopy.requireNodeUrl(targetPath, adapter);
		return fetchLocks(adapter, baseLocation, targetPath, options);
	}

	public static Map fetchLocks(Repository adapter, RepositoryUrl baseLocation, RepositoryLocation targetPath, ApplyOptions options) throws SVNException {
		final SVNRepository repository = adapter.openRepository(baseLocation, false);
		repository.setCanceller(new CancellerAdapter(options));
		final RepositoryUrl location = RepositoryUrl.fromUrl(repository.getRepositoryRoot(true));

		final RepoPath baseSuffix = baseLocation.getRelativePath(location);
		// A null suffix means the base URL does not lie under the reported root, and this is
		// raised as AssertionFailure.
		if (baseSuffix == null) {
			throw new AssertionFailure("baseLocation: " + baseLocation.getDecodedUrl() + ", location: " + location.getDecodedUrl());
		}

		final SVNLock[] locks = repository.getLocks("");
		final Map result = new HashMap();

		for (int i = 0; i < locks.length; i++) {
			final SVNLock lock = locks[i];

			final RepoPath lockPath = RepoPath.parse(lock.getPath());
			final RepoPath localLockPath = lockPath.relativeTo(baseSuffix);

			if (localLockPath != null) {
				result.put(RepoPath.join(targetPath.toRepoPath(), localLockPath), lock);
			}
		}

		return result;
	}

	public LockLoader(@NotNull ProjectWorkingCopies selection, @NotNull List targets, @Nullable StatusOptions lockSettings) {
		this.selection = selection;
		this.targets = targets;
		this.lockSettings = lockSettings;
	}

	public ResourceConsumer run(Repository adapter, ProgressLog log, ApplyOptions options) throws SVNException {
		MultiMap models = new MultiMap();

		// Targets with no matching working-copy model are skipped. The rest are grouped so that
		// each model is visited once with all of its paths.
		for (Iterator iterator = targets.iterator(); iterator.hasNext();) {
			final RepositoryLocation targetPath = (RepositoryLocation)iterator.next();

			final EntryList entryList = Diagnostics.checkNotNull(selection.getEntryList());
			final WorkingCopyModel targetModel = entryList.findByUrl(targetPath);
			if (targetModel == null) {
				continue;
			}

			models.addValue(targetModel, targetPath.toRepoPath());
		}

		for (Iterator iterator = models.keys().iterator(); iterator.hasNext();) {
			final WorkingCopyModel key = (WorkingCopyModel)iterator.next();

			List changes = new ArrayList();
			for (Iterator paths = models.getValues(key).iterator(); paths.hasNext();) {
				final RepoPath path = (RepoPath)paths.next();
				changes.add(new PathWithDepth(path, Depth.INFINITY));
			}

			// Externals are included only when settings are present and enable scanning of
			// externals.
			final List partitions = RemoteStateRefresher.collectChanges(key, changes, lockSettings != null && lockSettings.isRemoteStateScanExternals());
			for (Iterator partitionIterator = partitions.iterator(); partitionIterator.hasNext();) {
				final Pair pair = (Pair)partitionIterator.next();

				final List partitionChanges = (List)pair.getSecond();
				for (Iterator changeIterator = partitionChanges.iterator(); changeIterator.hasNext();) {
					final PathWithDepth change = (PathWithDepth)changeIterator.next();
					// Each change is refreshed on its own under the partition's root path, and a
					// true result feeds checkLockSupport.
					final boolean directoryRefreshed = key.refreshChanged(
						((RepositoryLocation)pair.getFirst()).toRepoPath(), Collections.singleton(change), false, adapter, options);
					if (lockSettings != null) {
						checkLockSupport(directoryRefreshed, lockSettings);
					}
				}
			}
		}

		// Reached only when no refresh threw, including the OfflineException from
		// checkLockSupport.
		selection.fireChanged();
		return null;
	}

	public static void checkLockSupport(boolean directoryRefreshed, @NotNull StatusOptions lockSettings) throws SVNException {
		// The setting is cleared before throwing, so the next remote-state refresh skips locks
		// even though this one ends with the error.
		if (directoryRefreshed && lockSettings.isRemoteStateScanLocks()) {
			lockSettings.setRemoteStateScanLocks(false);
			throw new OfflineException("Your server does not support locks. Therefore scanning for locks will be disabled " +
					"for the next time you perform a Remote State refresh.\n\n" +
					"To enable this feature, you have to upgrade your server to a recent version. Open the Preferences " +
					"dialog, Actions - Refresh - Remote State and select '" + RefreshTexts.getScanLocksLabel() + "' again.");
		}
	}
}
