package talvatra;

import java.util.Collections;
import java.util.List;

class TransactionEventRunnable implements Runnable {

	final TagBranchLayout layout;
	final TransactionEventListener listener;

	TransactionEventRunnable(TransactionEventListener listener, TagBranchLayout layout) {
		this.listener = listener;
		this.layout = layout;
	}

	public void run() {
		// Matching and starting happen under one lock so the group list cannot change in between.
		synchronized (this.listener.manager) {
			List list = this.listener.manager.matchingEntries(this.layout);
			// A layout change only reloads from the caches and reports no changed URLs.
			this.listener.manager.startRefresh(list, RefreshType.LOAD_ONLY, Collections.emptyList());
		}
	}
}
