package com.miratra.app.gui;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Hands out tasks whose work runs on background threads of this provider; the threads are daemons,
 * so they do not keep the program alive.
 */
public final class TaskProvider {
	/**
	 * Threads are made on demand and reused when free.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(final Runnable runnable) {
			final Thread thread = new Thread(runnable, "task-provider");
			thread.setDaemon(true);
			return thread;
		}
	});

	@NotNull
	public Task createTask() {
		// Every task shares this pool but keeps its own queue, so different tasks may run at the
		// same time.
		return new Task(executor);
	}
}
