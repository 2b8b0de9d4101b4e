/*
 * Carries one event and its progress value to the SWT thread, where it is handed to the handler's
 * delegate listener.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.SVNEvent;

class EventRunnable implements Runnable {
	final SVNEvent event;
	final double progress;

	final EdtEventHandler handler;

	EventRunnable(EdtEventHandler handler, SVNEvent event, double progress) {
		this.handler = handler;

		this.event = event;
		this.progress = progress;
	}

	public void run() {
		this.handler.delegate.onProgress(this.event, this.progress);
	}
}
