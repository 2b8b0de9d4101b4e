package talvatra;

import java.util.LinkedList;

/**
 * Runs queued runnables one after another on its own background thread, in the order they were
 * queued.
 */
final class RunnableQueue {
	private final LinkedList queue = new LinkedList();
	private final RunnableListener listener;
	private Thread thread;
	private boolean running;
	private boolean stopped;

	/**
	 * @param listener told around each run; may be null
	 */
	public RunnableQueue(RunnableListener listener) {
		this.listener = listener;
	}

	/**
	 * Runnables queued after shutdown are dropped.
	 */
	public synchronized void enqueue(Runnable runnable) {
		if (stopped) {
			RunnableManager.LOG.debug("queue shut down, dropped " + runnable);
			return;
		}
		queue.addLast(runnable);
		// The worker starts on the first enqueue and is a daemon, so it does not keep the JVM
		// alive.
		if (thread == null) {
			thread = new Thread(new Runnable() {
				public void run() {
					runQueue();
				}
			}, "RunnableQueue");
			thread.setDaemon(true);
			thread.start();
		}
		// Wakes the worker if it waits on an empty queue.
		notifyAll();
	}

	/**
	 * True when nothing is queued and nothing runs.
	 */
	public synchronized boolean isIdle() {
		return queue.isEmpty() && !running;
	}

	/**
	 * Drops what is still queued; a runnable that runs now is finished first.
	 */
	public void shutdown() {
		// Only the first call clears and notifies; the listener is told outside the lock.
		synchronized (this) {
			if (stopped) {
				return;
			}
			stopped = true;
			queue.clear();
			notifyAll();
		}
		if (listener != null) {
			listener.shutdown();
		}
	}

	private void runQueue() {
		while (true) {
			final Runnable runnable;
			synchronized (this) {
				while (queue.isEmpty() && !stopped) {
					try {
						wait();
					}
					catch (InterruptedException e) {
						return;
					}
				}
				// After shutdown the worker ends, even if it was woken for queued work.
				if (stopped) {
					return;
				}
				runnable = (Runnable) queue.removeFirst();
				// running is set under the same lock as the removal, so isIdle never sees an empty
				// queue before the runnable counts as running.
				running = true;
			}
			try {
				if (listener != null) {
					listener.beforeRun(runnable);
				}
				try {
					runnable.run();
				}
				finally {
					if (listener != null) {
						listener.afterRun(runnable);
					}
				}
			}
			catch (RuntimeException e) {
				// A failing runnable is logged and the loop goes on with the next one.
				RunnableManager.LOG.error("runnable failed", e);
			}
			catch (Error e) {
				RunnableManager.LOG.error("runnable failed", e);
			}
			finally {
				// Cleared under the lock, so isIdle sees the change.
				synchronized (this) {
					running = false;
				}
			}
		}
	}
}
