/*
 * Runs a task and, if it throws an Exception, throws the wrapper with that exception as its cause.
 * The wrapper is built where the task was scheduled, so its stack shows the scheduling call.
 */
package com.miratra.app.gui;

import talvatra.AssertionFailure;

final class AsyncRunnable implements Runnable {

	final Runnable runnable;
	final AssertionFailure wrapper;

	AsyncRunnable(final Runnable runnable, final AssertionFailure wrapper) {
		this.runnable = runnable;
		this.wrapper = wrapper;
	}

	public void run() {
		try {
			this.runnable.run();
		} catch (Exception e) {
			this.wrapper.initCause(e);
			throw this.wrapper;
		}
	}

}
