/*
 * Progress listener that records each reported revision for its fixed item list, with the
 * populating flag cleared. It never checks for cancellation and does nothing on completion.
 */
package talvatra;

import java.util.List;

final class RevisionCollector implements ProgressListener {

	final TransactionStatusCallback listener;
	final List items;

	RevisionCollector(TransactionStatusCallback listener, List items) {
		this.listener = listener;
		this.items = items;
	}

	public void onProgress(long revision, double progress, ProgressPhase phase) {
		listener.markDone(items, new Long(revision), false);
	}

	public void onComplete() {

	}
}
