/*
 * Combines two cancellation sources into one ApplyOptions. Either source may be null, and a null
 * source is then ignored.
 */
package talvatra;

class CombinedCancel implements ApplyOptions {
	final ApplyOptions cancelCheck;
	final DialogCallback reporter;
	final WrappedOperation scope;

	CombinedCancel(WrappedOperation scope, ApplyOptions cancelCheck, DialogCallback reporter) {
		this.scope = scope;
		this.cancelCheck = cancelCheck;
		this.reporter = reporter;
	}

	public boolean isCancelled() {
		// Reports cancelled when either source does, so a cancel from either side stops the
		// operation.
		return this.cancelCheck != null && this.cancelCheck.isCancelled() || this.reporter != null && this.reporter.isCancelled();
	}

	public void setCancelled(boolean cancelled) {
		// The flag is written to every source that is not null, which keeps both sources in step.
		if (this.cancelCheck != null) {
			this.cancelCheck.setCancelled(cancelled);
		}

		if (this.reporter != null) {
			this.reporter.setCancelled(cancelled);
		}

	}
}
