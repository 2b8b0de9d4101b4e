/*
 * Holds the last known revision status and error for each repository URL, and pushes both maps to
 * every target's status listener after each change. onRefreshed resets entries to a status with no
 * revision and clears their error. markDone records a revision and the populating flag, and
 * onError stores the error and drops the status. Every method locks the manager, the same monitor
 * TransactionManager's synchronized methods use, and collects listeners from a snapshot of its
 * target list.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class TransactionStatusTracker implements CacheRefreshListener {

	private final TransactionManager manager;
	/**
	 * Keyed by RepositoryUrl, so entries of different targets that share a URL also share one
	 * status.
	 */
	private final Map results;
	private final Map errors;

	public TransactionStatusTracker(TransactionManager manager) {
		this.manager = manager;
		results = new HashMap();
		errors = new HashMap();
	}

	public void onRefreshed(List entries) {
		synchronized (manager) {
			for (Iterator entryIterator = entries.iterator(); entryIterator.hasNext(); ) {
				TransactionEntry change = (TransactionEntry) entryIterator.next();
				RepositoryUrl url = change.getLocation().getUrl();
				// The error entry is cleared by storing null rather than by removing the key.
				results.put(url, new RevisionStatus(null, false));
				errors.put(url, null);
			}
			CacheUpdateListener listener;
			for (Iterator listenerIterator = collectListeners().iterator(); listenerIterator.hasNext(); ) {
				listener = (CacheUpdateListener) listenerIterator.next();
				listener.onResults(Collections.unmodifiableMap(results), errors);
			}
		}
	}

	public void markDone(List entries, Long revision, boolean populating) {
		synchronized (manager) {
			for (Iterator entryIterator = entries.iterator(); entryIterator.hasNext(); ) {
				TransactionEntry change = (TransactionEntry) entryIterator.next();
				RepositoryUrl url = change.getLocation().getUrl();
				results.put(url, new RevisionStatus(revision, populating));
			}
			CacheUpdateListener listener;
			for (Iterator listenerIterator = collectListeners().iterator(); listenerIterator.hasNext(); ) {
				listener = (CacheUpdateListener) listenerIterator.next();
				listener.onResults(Collections.unmodifiableMap(results), errors);
			}
		}
	}


	public void onError(List entries, Throwable error) {
		synchronized (manager) {
			Iterator entryIterator = entries.iterator();
			while (entryIterator.hasNext()) {
				TransactionEntry change = (TransactionEntry) entryIterator.next();
				RepositoryUrl url = change.getLocation().getUrl();
				errors.put(url, error);
			}
			for (Iterator failedIterator = entries.iterator(); failedIterator.hasNext(); ) {
				TransactionEntry failedChange = (TransactionEntry) failedIterator.next();
				// A failed URL keeps only its error; its previous revision status is discarded.
				results.remove(failedChange.getLocation().getUrl());
			}
			CacheUpdateListener listener;
			for (Iterator listenerIterator = collectListeners().iterator(); listenerIterator.hasNext(); ) {
				listener = (CacheUpdateListener) listenerIterator.next();
				listener.onResults(Collections.unmodifiableMap(results), errors);
			}
		}
	}

	/**
	 * True as soon as any target's status listener reports finished; with no targets it is false.
	 */
	public boolean isCancelled() {
		synchronized (manager) {
			Iterator listenerIterator = collectListeners().iterator();
			CacheUpdateListener listener;
			do {
				if (!listenerIterator.hasNext()) {
					return false;
				}
				listener = (CacheUpdateListener) listenerIterator.next();
			} while (!listener.isFinished());
		}
		return true;
	}

	public void attach(CacheUpdateTarget item) {
		synchronized (manager) {
			// A newly added target gets the current maps at once, instead of waiting for the next
			// change.
			item.getStatus().onResults(Collections.unmodifiableMap(results), errors);
		}
	}

	private List collectListeners() {
		List list = new ArrayList();
		CacheUpdateTarget group;
		// Locking the manager again inside snapshotTransactions works because Java monitors are
		// reentrant.
		for (Iterator transactionIterator = manager.snapshotTransactions().iterator(); transactionIterator.hasNext(); list.add(group.getStatus())) {
			group = (CacheUpdateTarget) transactionIterator.next();
		}
		return list;
	}
}
