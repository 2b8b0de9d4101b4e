/*
 * Moves SVNKit progress events and cancellation checks onto the SWT thread, sharing a lock holder
 * with the runnables it schedules there.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;

public final class EdtEventHandler implements ISVNEventHandler {
	final ValueHolder lock;
	final SvnEventProgressListener delegate;

	public EdtEventHandler(@NotNull SvnEventProgressListener progressListener) {
		this.lock = new ValueHolder();

		this.delegate = progressListener;
	}

	public void handleEvent(SVNEvent event, double progress) {
		SwtThreads.runInSwtThread(new EventRunnable(this, event, progress));
	}

	public void checkCancelled()
			throws SVNCancelException {
		// A cancellation stored by an earlier CancelCheckRunnable is thrown here; the check
		// scheduled below can only affect a later call.
		synchronized (this.lock) {
			final SVNCancelException e = (SVNCancelException) this.lock.getValue();
			if (e != null) {
				throw e;
			}
		}

		SwtThreads.runInSwtThread(new CancelCheckRunnable(this));
	}
}
