package talvatra;

/**
 * Presents the progress of one task run: shown on reset, closed on complete.
 */
public interface ProgressPresenter {

	void reset();

	void complete();

	void cancel();

	boolean isDone();

	void setCancelled(boolean cancelled);

	/**
	 * Progress as value out of total, for example 37 of 100.
	 */
	void updateProgress(long value, long total);

	void setMessage(String message);
}
