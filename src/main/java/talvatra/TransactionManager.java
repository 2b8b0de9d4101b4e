/*
 * Keeps the ordered list of transaction targets and decides which of their entries to refresh, and
 * how. refresh, refreshSet, refreshSelectively and the layout path through matchingEntries each
 * build GroupEntries and pass them to startRefresh. startRefresh drops empty groups, has the
 * tracker reset the changed entries and hands the rest to the TransactionRefresher. This
 * instance's monitor guards the list, and TransactionStatusTracker, SettingsChangeListener and
 * TransactionEventRunnable lock on the same manager. The constructor sets the timer delay from the
 * settings and subscribes to settings and layout changes.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class TransactionManager {

	/**
	 * Read once at class initialisation; when true, startRefresh logs a warning and schedules
	 * nothing.
	 */
	private final static boolean transactionsDisabled = SystemProperties.getPrefixedBoolean("transactions.disabled", false);

	final TransactionRefresher transactionRunner;
	private final List transactions = new ArrayList();
	private final TransactionStatusTracker statusTracker;
	private final DelayedAction refreshTimer;
	private final LicenseSource licenseSource;
	private final TransactionApplicationSettings settings;
	public static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.transaction.refresh");

	public TransactionManager(LogCacheStore cacheStore, TransactionApplicationSettings settings, RepositoryProfiles profiles, SvnserveProcessManager svnserve, LayoutRegistry layouts, LicenseSource licenseSource) {
		statusTracker = new TransactionStatusTracker(this);
		this.settings = settings;
		transactionRunner = new TransactionRefresher(cacheStore, this, statusTracker, profiles, svnserve);
		refreshTimer = new RefreshScheduler(this, true);
		scheduleRefresh(settings.getAutomaticRefreshDelaySecs());
		settings.addListener(new SettingsChangeListener(this));
		layouts.addListener(new TransactionEventListener(this));
		this.licenseSource = licenseSource;
	}

	synchronized List snapshotTransactions() {
		return new ArrayList(transactions);
	}

	public synchronized void addTransaction(CacheUpdateTarget item, boolean topPlaced) {
		// A top-placed target goes to index 0 and any other to the end. The timer is started, and
		// the tracker immediately pushes its current results to the new target.
		transactions.add(topPlaced ? 0 : transactions.size(), item);
		refreshTimer.start();
		statusTracker.attach(item);
	}

	public synchronized void removeTransaction(CacheUpdateTarget item) {
		transactions.remove(item);
		// The timer stops only when the last target has been removed.
		if (transactions.isEmpty()) {
			refreshTimer.cancel();
		}
	}

	public synchronized void refresh(CacheUpdateTarget group, RefreshType mode, boolean includeGroup) {
		Set allKeys = new HashSet();
		CacheUpdateTarget target;
		for (Iterator targetIt = transactions.iterator(); targetIt.hasNext(); ) {
			target = (CacheUpdateTarget) targetIt.next();
			Set keys = target.getPendingKeys();
			if (!keys.isEmpty()) {
				allKeys.addAll(keys);
			} else {
				// A target with no pending keys is given empty result and error maps at once,
				// instead of taking part in the refresh.
				target.applyResults(new HashMap(), new HashMap());
			}
		}
		refreshSet(group, allKeys, mode, includeGroup);
	}

	public synchronized void refreshSet(@NotNull CacheUpdateTarget group, @NotNull Set entries, RefreshType mode, boolean includeGroup) {
		if (group == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (entries == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (TransactionManager.LOG.isDebugEnabled()) {
			TransactionManager.LOG.debug("Refreshing selectively: " + entries);
		}
		Set urls = new HashSet();
		// The loop body sits in the update clause: each requested entry contributes its URL, and
		// duplicates collapse in the set.
		for (Iterator entryIt = entries.iterator(); entryIt.hasNext(); urls.add(((TransactionEntry) entryIt.next()).getLocation().getUrl())) {
		}
		List refreshGroups = new ArrayList();
		Set ownEntries = new HashSet();
		for (Iterator targetIt = transactions.iterator(); targetIt.hasNext(); ) {
			CacheUpdateTarget target = (CacheUpdateTarget) targetIt.next();
			Set matches = new HashSet();
			Iterator keyIt = target.getPendingKeys().iterator();
			TransactionEntry entry;
			RepositoryUrl url;
			// keep the entries whose URL is an ancestor or a descendant of one of the requested URLs
			entryLoop:
			while (keyIt.hasNext()) {
				entry = (TransactionEntry) keyIt.next();
				url = entry.getLocation().getUrl();
				Iterator urlIt = urls.iterator();
				RepositoryUrl requestedUrl;
				// Example: a requested /repo/trunk matches entries at /repo and /repo/trunk/src
				// but not /repo/branches. An entry that matches no URL is skipped by the labelled
				// continue.
				do {
					if (!urlIt.hasNext()) {
						continue entryLoop;
					}
					requestedUrl = (RepositoryUrl) urlIt.next();
				} while (!requestedUrl.isAncestorOf(url) && !url.isAncestorOf(requestedUrl));
				matches.add(entry);
			}
			// With includeGroup, the given group is added even when it has no matches;
			// startRefresh later drops any group whose entries are empty.
			if (!matches.isEmpty() || includeGroup && target == group) {
				GroupEntries ge = new GroupEntries(target, matches);
				refreshGroups.add(ge);
				if (target == group) {
					ownEntries.addAll(ge.getEntries());
				}
			}
		}
		if (TransactionManager.LOG.isDebugEnabled()) {
			Iterator groupIt = refreshGroups.iterator();
			while (groupIt.hasNext()) {
				GroupEntries ge = (GroupEntries) groupIt.next();
				TransactionManager.LOG.debug(" ... " + ge.getEntries());
			}
		}
		// Entries of the given group are reported as changed, so the tracker resets their status
		// before the refresh is scheduled.
		startRefresh(refreshGroups, mode, new ArrayList(ownEntries));
	}

	/**
	 * The runner of the refreshes: busy while one runs, and telling its listeners when that changes.
	 */
	public TransactionRefresher getContext() {
		return transactionRunner;
	}

	// the delay is given in seconds, the timer waits at least one second
	void scheduleRefresh(int delay) {
		// Example: 300 seconds becomes 300000 ms, and a delay of 0 or less becomes 1000 ms.
		refreshTimer.setDelay(Math.max(1000, delay * 1000));
	}

	/**
	 * Not synchronized itself. It reads the target list and each target's loaded keys, refreshing
	 * them in AUTO mode with no changed entries.
	 */
	final void refreshSelectively() {
		List groups = new ArrayList();
		CacheUpdateTarget target;
		for (Iterator targetIt = transactions.iterator(); targetIt.hasNext(); ) {
			target = (CacheUpdateTarget) targetIt.next();
			Set loadedKeys = target.getLoadedKeys();
			if (!loadedKeys.isEmpty()) {
				groups.add(new GroupEntries(target, loadedKeys));
			}
		}
		startRefresh(groups, RefreshType.AUTO, Collections.emptyList());
	}

	void startRefresh(List groups, RefreshType mode, List changedUrls) {
		// Works on a copy, so removing empty groups leaves the caller's list untouched.
		List list2 = new ArrayList(groups);

		GroupEntries ge;
		for (Iterator i2 = list2.iterator(); i2.hasNext(); ) {
			ge = (GroupEntries) i2.next();
			if (ge.getEntries().isEmpty()) {
				i2.remove();
			}
		}

		if (list2.isEmpty()) {
			// With nothing left to refresh, no changed entries are expected either.
			Diagnostics.check(changedUrls.isEmpty());
			return;
		}
		if (transactionsDisabled) {
			TransactionManager.LOG.warn("Transactions are disabled.");
			return;
		}
		statusTracker.onRefreshed(changedUrls);
		if (!licenseSource.getLicense().hasAnyDate()) {
			// A licence without dates never fetches from the server; the refresh is forced to load only.
			mode = RefreshType.LOAD_ONLY;
		}
		boolean askForPw = settings.isAskForMasterPasswordIfRequired();
		transactionRunner.scheduleRefresh(list2, new RefreshRequest(mode, askForPw), changedUrls);
	}

	List matchingEntries(TagBranchLayout layout) {
		List result = new ArrayList();
		CacheUpdateTarget target;
		RepositoryUrl url;
		for (Iterator targetIt = transactions.iterator(); targetIt.hasNext(); ) {
			target = (CacheUpdateTarget) targetIt.next();
			// A copy of the pending keys is filtered, so the target's own set is not changed.
			// Every target is added, even one with no keys left.
			Set keys = new HashSet(target.getPendingKeys());
			for (Iterator keyIt = keys.iterator(); keyIt.hasNext(); ) {
				url = ((TransactionEntry) keyIt.next()).getLocation().getUrl();
				if (!url.isAncestorOf(layout.getRoot()) && !layout.getRoot().isAncestorOf(url)) {
					keyIt.remove();
				}
			}
			result.add(new GroupEntries(target, keys));
		}
		return result;
	}
}
