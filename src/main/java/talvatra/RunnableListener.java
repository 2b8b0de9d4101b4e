package talvatra;

/**
 * Told around each runnable that a runnable queue runs, and when the queue shuts down.
 */
public interface RunnableListener {
	void beforeRun(Runnable runnable);

	/**
	 * RunnableQueue calls this even when the runnable throws.
	 */
	void afterRun(Runnable runnable);

	void shutdown();
}
