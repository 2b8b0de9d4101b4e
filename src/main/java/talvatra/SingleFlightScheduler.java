package talvatra;

import java.util.concurrent.Executor;

/**
 * Runs one task at a time on the executor. A task scheduled while another runs waits, and replaces
 * any task already waiting; cancel drops the waiting task.
 */
public final class SingleFlightScheduler implements RunnableScheduler {
	private final Executor executor;
	/**
	 * At most one task waits; null when none does. Guarded by this, like running and generation.
	 */
	private Runnable pending;
	private boolean running;
	private int generation;

	public SingleFlightScheduler(Executor executor) {
		if (executor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.executor = executor;
	}

	public synchronized void schedule(Runnable task) {
		pending = task;
		if (!running) {
			startNext();
		}
	}

	/**
	 * The task's options tell it is cancelled once cancel runs or another task is scheduled.
	 */
	public synchronized void schedule(final NamedTask task) {
		// Every schedule and every cancel bump generation. Only the task scheduled last sees
		// itself as not cancelled, and a running task is not stopped, only told.
		final int taskGeneration = ++generation;
		final ApplyOptions options = new ApplyOptions() {
			public boolean isCancelled() {
				synchronized (SingleFlightScheduler.this) {
					return generation != taskGeneration;
				}
			}
		};
		schedule(new Runnable() {
			public void run() {
				task.execute(options);
			}
		});
	}

	public synchronized void cancel() {
		pending = null;
		generation++;
	}

	private void startNext() {
		final Runnable task = pending;
		pending = null;
		running = task != null;
		if (task != null) {
			executor.execute(new Runnable() {
				public void run() {
					try {
						// startNext runs in finally, so a task that throws still lets the waiting
						// one start. It clears running when nothing waits.
						task.run();
					} finally {
						synchronized (SingleFlightScheduler.this) {
							startNext();
						}
					}
				}
			});
		}
	}
}
