package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Splits the progress of a task into steps: a step reports its own progress from 0 to its own
 * total, and the parent shows it within the step's share of the whole.
 */
public final class RevisionRangeFactory {
	/**
	 * Scaling both the position and the total by 1000 keeps the fraction of a step that integer
	 * division would otherwise drop.
	 */
	private static final long SCALE = 1000;

	private RevisionRangeFactory() {
	}

	@NotNull
	public static ProgressLog subProgress(@NotNull ProgressLog parent, long index, long count) {
		return createRange(parent, index, index + 1, count);
	}

	@NotNull
	public static ProgressLog create(@NotNull ProgressLog parent, long index, long count) {
		return createRange(parent, index, index + 1, count);
	}

	@NotNull
	public static ProgressLog create(@NotNull ProgressLog parent, long start, long end, long total) {
		return createRange(parent, start, end, total);
	}

	@NotNull
	public static ProgressLog subProgress(@NotNull ProgressLog parent, long start, long end, long total) {
		return createRange(parent, start, end, total);
	}

	@NotNull
	public static ProgressLog createRange(@NotNull final ProgressLog parent, final long start, final long end, final long total) {
		return new ProgressLog() {
			public void setProgress(long current, long stepTotal) {
				// Example: start 2, end 3, total 5, current 50 of stepTotal 100 gives done = 1 *
				// 1000 * 50 / 100 = 500. The parent then gets 2500 of 5000. current is clamped to
				// 0..stepTotal, and a stepTotal of zero or less reports the step's start.
				final long done = stepTotal > 0 ? (end - start) * SCALE * Math.max(0, Math.min(current, stepTotal)) / stepTotal : 0;
				parent.setProgress(start * SCALE + done, total * SCALE);
			}

			// Messages pass through unchanged; only progress is rescaled.
			public void setMessage(String message) {
				parent.setMessage(message);
			}
		};
	}
}
