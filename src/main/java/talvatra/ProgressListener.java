package talvatra;

/**
 * Follows the revisions a log or cache update goes through, and is called while it waits or when
 * it is done; it may cancel by throwing.
 * <p>
 * Both calls are known under several names: each name forwards to the next one of its group, so an
 * implementation overrides one name of each group and every name reaches it.
 */
public interface ProgressListener {

	/**
	 * The four progress names form one cycle and the three completion names another. Overriding
	 * none of a group makes a call recurse until StackOverflowError.
	 */
	default void onProgress(long revision, double progress, ProgressPhase phase) {
		update(revision, progress, phase);
	}

	default void update(long revision, double progress, ProgressPhase phase) {
		reportProgress(revision, progress, phase);
	}

	default void reportProgress(long revision, double progress, ProgressPhase phase) {
		report(revision, progress, phase);
	}

	default void report(long revision, double progress, ProgressPhase phase) {
		onProgress(revision, progress, phase);
	}

	default void onComplete() {
		finish();
	}

	default void finish() {
		notifyWaiting();
	}

	default void notifyWaiting() {
		onComplete();
	}
}
