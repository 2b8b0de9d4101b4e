/*
 * Progress listener that stops a refresh once its options report cancellation, throwing
 * SVNCancelException through @SneakyThrows. Otherwise it marks every target of the task as done at
 * the reported revision, with the populating flag set; progress and phase are ignored.
 */
package talvatra;

import lombok.SneakyThrows;
import org.tmatesoft.svn.core.SVNCancelException;

class CancelableRevisionListener implements ProgressListener {

	final ApplyOptions options;
	final TransactionStatusCallback listener;
	final TransactionRefreshTask factory;

	CancelableRevisionListener(TransactionRefreshTask factory, ApplyOptions options, TransactionStatusCallback listener) {
		this.factory = factory;
		this.options = options;
		this.listener = listener;
	}

	@SneakyThrows
	public void onProgress(long revision, double progress, ProgressPhase phase) {
		if (options.isCancelled()) {
			throw new SVNCancelException();
		}
		listener.markDone(factory.targets, new Long(revision), true);
	}

	@SneakyThrows
	public void onComplete() {
		if (options.isCancelled()) {
			throw new SVNCancelException();
		}
	}
}
