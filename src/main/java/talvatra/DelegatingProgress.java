/*
 * Sends progress values and messages straight to a delegate but keeps its own cancellation state
 * in a ProgressState. Subclasses extend the reset behaviour.
 */
package talvatra;

public abstract class DelegatingProgress implements DialogCallback, ProgressLog {
	private final ProgressState progressState;
	private final ProgressLog delegate;

	public DelegatingProgress(ProgressLog delegate) {
		if (delegate == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.progressState = new ProgressState(true);
		this.delegate = delegate;
	}

	public void setProgress(long current, long total) {
		this.delegate.setProgress(current, total);
	}

	public void setMessage(String message) {
		this.delegate.setMessage(message);
	}

	public void onCheck() {
		// Clears the cancel flag, resets the state and sets the message to null, which readies the
		// object for the next operation.
		this.setCancelled(false);
		this.progressState.reset();
		this.setMessage((String) null);
	}

	public boolean isCancelled() {
		return this.progressState.isCancelled();
	}

	public void setCancelled(boolean cancelled) {
		this.progressState.setCancelled(cancelled);
	}

	public Action getCancelState() {
		return this.progressState.getAction();
	}

	public void reset() {
		// Clears only the local state. The delegate's progress display is not touched.
		this.progressState.clear();
	}
}
