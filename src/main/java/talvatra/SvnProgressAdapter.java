/*
 * Turns SVN progress events into percentage updates on a ProgressLog. When cancellation has been
 * requested, it throws an SVNCancelException.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.wc.SVNEvent;

public final class SvnProgressAdapter implements SvnEventProgressListener {
	private final ProgressLog progressSink;
	private final ApplyOptions cancelCheck;

	public static void checkCancelled(ApplyOptions cancelCheck) throws SVNCancelException {
		// A null source never cancels. Otherwise, a set flag causes an exception with the error
		// code CANCELLED.
		if (cancelCheck != null && cancelCheck.isCancelled()) {
			throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Operation Cancelled"));
		}
	}

	public SvnProgressAdapter(ProgressLog progressSink, ApplyOptions cancelCheck) {
		this.progressSink = progressSink;
		this.cancelCheck = cancelCheck;
	}

	public void onProgress(SVNEvent event, double progress) {
		// The fraction is scaled to a percentage against a fixed total of 100. For example, 0.456
		// becomes round(45.6) = 46, which is then passed through MathUtil.clamp with 0 and 100.
		int percentage = (int) Math.round(progress * 100.0D);
		this.progressSink.setProgress(MathUtil.clamp(0, percentage, 100), 100L);
	}

	public void onComplete() throws SVNCancelException {
		// Cancellation is checked only on completion, not on each progress event.
		checkCancelled(this.cancelCheck);
	}
}
