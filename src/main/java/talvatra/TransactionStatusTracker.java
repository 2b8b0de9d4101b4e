package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps one shared map of results and errors per URL, guarded by the manager lock, and pushes both
 * to every group listener after each change.
 */
final class TransactionStatusTracker implements CacheRefreshListener {

	private final TransactionManager manager;
	private final Map results;
	private final Map errors;

	public TransactionStatusTracker(TransactionManager manager) {
		this.manager = manager;
		results = new HashMap();
		errors = new HashMap();
	}

	public void onRefreshed(List entries) {
		synchronized (manager) {
			for (Iterator i1 = entries.iterator(); i1.hasNext(); ) {
				TransactionEntry change = (TransactionEntry) i1.next();
				RepositoryUrl url = change.getLocation().getUrl();
				// A started URL gets an empty, non-populating status and its previous error is
				// cleared.
				results.put(url, new RevisionStatus(null, false));
				errors.put(url, null);
			}
			CacheUpdateListener listener;
			for (Iterator i2 = collectListeners().iterator(); i2.hasNext(); ) {
				listener = (CacheUpdateListener) i2.next();
				// Listeners get a read-only view of the results, but the errors map is passed as
				// is.
				listener.onResults(Collections.unmodifiableMap(results), errors);
			}
		}
	}

	public void markDone(List entries, Long revision, boolean populating) {
		synchronized (manager) {
			for (Iterator i1 = entries.iterator(); i1.hasNext(); ) {
				TransactionEntry change = (TransactionEntry) i1.next();
				RepositoryUrl url = change.getLocation().getUrl();
				results.put(url, new RevisionStatus(revision, populating));
			}
			CacheUpdateListener listener;
			for (Iterator i2 = collectListeners().iterator(); i2.hasNext(); ) {
				listener = (CacheUpdateListener) i2.next();
				listener.onResults(Collections.unmodifiableMap(results), errors);
			}
		}
	}


	public void onError(List entries, Throwable error) {
		synchronized (manager) {
			Iterator i1 = entries.iterator();
			while (i1.hasNext()) {
				TransactionEntry change1 = (TransactionEntry) i1.next();
				RepositoryUrl url = change1.getLocation().getUrl();
				// A failed URL keeps its error, and its result entry is removed so it does not
				// show as done.
				errors.put(url, error);
			}
			for (Iterator i2 = entries.iterator(); i2.hasNext(); ) {
				TransactionEntry change2 = (TransactionEntry) i2.next();
				results.remove(change2.getLocation().getUrl());
			}
			CacheUpdateListener listener;
			for (Iterator i3 = collectListeners().iterator(); i3.hasNext(); ) {
				listener = (CacheUpdateListener) i3.next();
				listener.onResults(Collections.unmodifiableMap(results), errors);
			}
		}
	}

	/**
	 * Returns true as soon as one listener reports finished, and false when there are no
	 * listeners.
	 */
	public boolean isCancelled() {
		synchronized (manager) {
			Iterator i1 = collectListeners().iterator();
			CacheUpdateListener listener;
			do {
				if (!i1.hasNext()) {
					return false;
				}
				listener = (CacheUpdateListener) i1.next();
			} while (!listener.isFinished());
		}
		return true;
	}

	public void attach(CacheUpdateTarget item) {
		synchronized (manager) {
			item.getStatus().onResults(Collections.unmodifiableMap(results), errors);
		}
	}

	private List collectListeners() {
		List list = new ArrayList();
		CacheUpdateTarget group;
		// Uses the snapshot copy, and each group's listener is added in the loop's update clause.
		for (Iterator i1 = manager.snapshotTransactions().iterator(); i1.hasNext(); list.add(group.getStatus())) {
			group = (CacheUpdateTarget) i1.next();
		}
		return list;
	}
}
