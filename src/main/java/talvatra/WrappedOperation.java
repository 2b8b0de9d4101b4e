/*
 * Runs another SvnTask while routing its progress and cancellation through a ProgressHost as well
 * as through what the caller passes in.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

final class WrappedOperation extends SvnTask {
	private final SvnTask wrapped;
	final ProgressHost host;

	public WrappedOperation(SvnTask wrapped, ProgressHost host) {
		super(wrapped.getContext(), wrapped.getErrorHandler());
		if (wrapped == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (host == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.wrapped = wrapped;
		this.host = host;
	}

	@Override
	protected ResourceConsumer doRun(Repository repository, ProgressLog progress, ApplyOptions cancelCheck) throws SVNException {
		DialogCallback handle = this.host.getProgressHandle();
		ForwardingProgress forwardingProgress = new ForwardingProgress(this, progress);
		// A cancel from either the caller's check or the host's handle stops the inner task.
		CombinedCancel combinedCancel = new CombinedCancel(this, cancelCheck, handle);
		// Progress starts before the run. Whether the inner run returns or throws, the finally
		// block resets the handle, which clears its cancel flag, and then stops progress.
		this.host.startProgress();
		ResourceConsumer result;
		try {
			result = this.wrapped.doRun(repository, forwardingProgress, combinedCancel);
		} finally {
			handle.onCheck();
			this.host.stopProgress();
		}

		return result;
	}
}
