package talvatra;

/**
 * Runs scheduled work later. A scheduler that can drop work not started yet does so on cancel.
 */
public interface RunnableScheduler {

	void schedule(Runnable task);

	default void cancel() {
		throw new UnsupportedOperationException(getClass().getName() + " cannot cancel scheduled work");
	}
}
