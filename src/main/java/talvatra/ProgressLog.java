package talvatra;

/**
 * Receives the progress and the current message of a running task.
 * <p>
 * The progress is known under several names: each name forwards to the next, so an
 * implementation overrides one of them, and one name of the message, and every name reaches it.
 */
public interface ProgressLog extends ProgressMessageListener {

	/**
	 * NONE overrides setProgress and setMessage, which breaks both cycles. DEFAULT is the same
	 * instance.
	 */
	ProgressLog NONE = new NoProgress();
	ProgressLog DEFAULT = NONE;

	/**
	 * The six progress names form a cycle. An implementation that overrides none of them recurses
	 * until StackOverflowError.
	 */
	default void setProgress(long current, long total) {
		onProgress(current, total);
	}

	default void onProgress(long current, long total) {
		reportProgress(current, total);
	}

	default void reportProgress(long current, long total) {
		setSizes(current, total);
	}

	default void setSizes(long current, long total) {
		update(current, total);
	}

	default void update(long current, long total) {
		setRange(current, total);
	}

	default void setRange(long current, long total) {
		setProgress(current, total);
	}

	/**
	 * Shows nothing.
	 */
	final class NoProgress implements ProgressLog {

		public void setProgress(long current, long total) {
			// does nothing
		}

		public void setMessage(String message) {
			// does nothing
		}
	}
}
