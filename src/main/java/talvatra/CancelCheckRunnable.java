/*
 * Runs the handler's delegate completion check on behalf of EdtEventHandler and records any
 * cancellation it raises in the handler's shared lock holder.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;

class CancelCheckRunnable implements Runnable {
	final EdtEventHandler handler;

	CancelCheckRunnable(EdtEventHandler handler) {
		this.handler = handler;
	}

	public void run() {
		try {
			this.handler.delegate.onComplete();

		} catch (SVNCancelException e) {
			synchronized (this.handler.lock) {
				// Only the first cancellation is kept; later ones are dropped until the stored one
				// is cleared elsewhere.
				if (this.handler.lock.getValue() == null) {
					this.handler.lock.setValue(e);
				}
			}
		}
	}
}
