package com.miratra.app.gui;

import java.util.LinkedList;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

/**
 * Runs work in the background, one piece after the other in the order it was given.
 */
public final class Task {
	private final Executor executor;
	private final LinkedList queue = new LinkedList();
	private boolean running;

	Task(@NotNull final Executor executor) {
		this.executor = executor;
	}

	/**
	 * Only the call that finds the task idle starts a drain on the executor. Later calls just
	 * queue their work, so the pieces run one at a time in order.
	 */
	public void execute(@NotNull final Runnable work) {
		synchronized (this) {
			queue.addLast(work);
			if (running) {
				return;
			}
			running = true;
		}
		// Started outside the lock, so the executor is never called while this monitor is held.
		executor.execute(new Runnable() {
			public void run() {
				drain();
			}
		});
	}

	/**
	 * <code>true</code> while no work is waiting or running.
	 */
	public synchronized boolean isIdle() {
		return !running;
	}

	private void drain() {
		while (true) {
			final Runnable work;
			synchronized (this) {
				if (queue.isEmpty()) {
					running = false;
					return;
				}
				work = (Runnable) queue.removeFirst();
			}
			try {
				work.run();
			}
			catch (RuntimeException e) {
				// A failing piece hands the rest of the queue to a fresh drain before rethrowing.
				// Running stays true and later work still runs in order.
				executor.execute(new Runnable() {
					public void run() {
						drain();
					}
				});
				throw e;
			}
		}
	}
}
