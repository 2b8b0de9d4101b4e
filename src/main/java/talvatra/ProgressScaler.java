package talvatra;

/**
 * Maps the progress of a sub-step, from 0 to 1, into the range from start to end of the listener
 * it reports to.
 */
public final class ProgressScaler implements ProgressListener {
	private final ProgressListener target;
	private final double start;
	private final double end;

	public ProgressScaler(ProgressListener target, double start, double end) {
		this.target = target;
		this.start = start;
		this.end = end;
	}

	public void onProgress(long revision, double progress, ProgressPhase phase) {
		// Example: start 0.5, end 0.75, progress 0.4 gives 0.5 + 0.4 * 0.25 = 0.6.
		target.onProgress(revision, start + progress * (end - start), phase);
	}

	public void onComplete() {
		// Completion is forwarded unchanged.
		target.onComplete();
	}
}
