package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Shows each event of a running operation as a message and its progress, and cancels the operation
 * when its progress is cancelled.
 */
final class ProgressEventHandler implements SvnEventProgressListener {
	private final ProgressOperation operation;
	private final StatusResolver statusResolver;

	public ProgressEventHandler(@NotNull ProgressOperation operation, @NotNull StatusResolver statusResolver) {
		this.operation = operation;
		this.statusResolver = statusResolver;
	}

	/**
	 * Events of files outside the working copy show the file itself; events without a file or an
	 * action show no message.
	 */
	public void onProgress(@NotNull SVNEvent event, double progress) {
		if (event.getFile() != null && event.getAction() != null) {
			ChangePath changePath = statusResolver.findStatusOrNull(event.getFile(), event.getNodeKind());
			// Prefers the path known to the status resolver. A file without a status shows as
			// itself.
			Object path = changePath != null ? (Object)changePath.getPath() : event.getFile();
			operation.reportMessage(event.getAction() + " " + path);
		}
		// A negative progress reports nothing. Otherwise 0.375 becomes 37 of 100, truncated.
		if (progress >= 0) {
			operation.reportProgress((long)(progress * 100), 100);
		}
	}

	public void onComplete() throws SVNCancelException {
		// Throwing SVNCancelException is how a cancelled progress stops the running operation.
		if (operation.isCancelled()) {
			throw new SVNCancelException();
		}
	}
}
