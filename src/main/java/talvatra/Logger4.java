package talvatra;

import java.util.concurrent.Executor;

/**
 * Runs work off the SWT thread. Submitting, posting, queueing and scheduling all hand the work to
 * execute.
 */
public interface Logger4 extends Executor {

	/**
	 * All four names are aliases of execute and add no ordering or delay of their own.
	 */
	default void submit(Runnable task) {
		execute(task);
	}

	default void post(Runnable task) {
		execute(task);
	}

	default void enqueue(Runnable task) {
		execute(task);
	}

	default void schedule(Runnable task) {
		execute(task);
	}
}
