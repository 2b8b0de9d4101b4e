package talvatra;

/**
 * The cancel state of a running task.
 * <p>
 * A task marks itself as one that may be cancelled, at its start, under one of several names:
 * each name forwards to the next, so an implementation overrides one of them and every name
 * reaches it; marking one does not cancel it. Silent and cache-only runs are the cancelled ones.
 */
public interface ApplyOptions {

	/**
	 * One shared instance; DEFAULT is this same object.
	 */
	ApplyOptions NON_CANCELLABLE = new NotCancellable();
	ApplyOptions DEFAULT = NON_CANCELLABLE;

	boolean isCancelled();

	/**
	 * Silent and cache-only runs report the cancel state and have no state of their own.
	 */
	default boolean isSilent() {
		return isCancelled();
	}

	default boolean isCacheOnly() {
		return isCancelled();
	}

	default void setCancelled(boolean cancelled) {
		onToggle(cancelled);
	}

	default void onToggle(boolean cancelled) {
		setCancelable(cancelled);
	}

	default void setCancelable(boolean cancelled) {
		setAbortable(cancelled);
	}

	default void setAbortable(boolean cancelled) {
		setIndeterminate(cancelled);
	}

	default void setIndeterminate(boolean cancelled) {
		setBusy(cancelled);
	}

	default void setBusy(boolean cancelled) {
		setActive(cancelled);
	}

	default void setActive(boolean cancelled) {
		setTrackProgress(cancelled);
	}

	default void setTrackProgress(boolean cancelled) {
		setCacheOnly(cancelled);
	}

	default void setCacheOnly(boolean cancelled) {
		setForce(cancelled);
	}

	default void setForce(boolean cancelled) {
		setSilent(cancelled);
	}

	/**
	 * End of the chain. An implementation that overrides no setter ignores every mark.
	 */
	default void setSilent(boolean cancelled) {
	}

	/**
	 * Never cancelled, whatever it is told.
	 */
	final class NotCancellable implements ApplyOptions {

		public boolean isCancelled() {
			return false;
		}

		/**
		 * Only this name is ignored here. Other names still run down to the empty setSilent, and
		 * isCancelled stays false either way.
		 */
		public void setCancelled(boolean cancelled) {
			// ignored
		}
	}
}
