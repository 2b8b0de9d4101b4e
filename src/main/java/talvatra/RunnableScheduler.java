package talvatra;

/**
 * Runs scheduled work later, so it also runs what is handed to it under the other names. A
 * scheduler that can drop work not started yet does so on cancel.
 */
public interface RunnableScheduler extends Logger4 {

	void schedule(Runnable task);

	default void schedule(final NamedTask task) {
		schedule(new Runnable() {
			public void run() {
				// Named tasks scheduled this way always run as non-cancellable.
				task.execute(ApplyOptions.NON_CANCELLABLE);
			}
		});
	}

	default void execute(Runnable task) {
		schedule(task);
	}

	/**
	 * Schedulers that cannot drop work keep this default and throw.
	 */
	default void cancel() {
		throw new UnsupportedOperationException(getClass().getName() + " cannot cancel scheduled work");
	}
}
