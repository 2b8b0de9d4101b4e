/*
 * Runs a task handed to syncExec. Outside debugging, it warns first when the task starts more than
 * a second after scheduling, because the caller was blocked that long. An Exception from the task
 * is rethrown as the caller-side wrapper.
 */
package com.miratra.app.gui;

import talvatra.AssertionFailure;

final class SyncRunnable implements Runnable {

	final long startTime;
	final Runnable runnable;
	final AssertionFailure wrapper;

	SyncRunnable(final long timestamp, final Runnable runnable, final AssertionFailure wrapper) {
		this.startTime = timestamp;
		this.runnable = runnable;
		this.wrapper = wrapper;
	}

	public void run() {
		final long delay = System.currentTimeMillis() - this.startTime;
		if (!talvatra.ControlNames.isDebugging() && delay > 1000L) {
			SwtThreads.getLogger().warn(Thread.currentThread() + " blocked for " + delay + "ms by QSwt.runInSwtThread().");
		}
		try {
			this.runnable.run();
		} catch (Exception e) {
			this.wrapper.initCause(e);
			throw this.wrapper;
		}
	}

}
