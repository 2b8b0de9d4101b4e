/*
 * Repeating timer on the SWT thread. start schedules a fresh TimerTick after the delay, each tick
 * runs the action and restarts the timer, and stop cancels the pending tick. Only the tick stored
 * in pendingTask acts, so a stale tick does nothing.
 */
package com.miratra.app.gui;

public final class SwtTimer {

	final Runnable action;
	private int delay;
	boolean repeat;
	Runnable pendingTask;

	public SwtTimer(final int delay, final Runnable action) {
		if (action == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.repeat = true;
		this.delay = delay;
		this.action = action;
	}

	public void setDelay(final int delay) {
		this.delay = delay;
	}

	public void start() {
		SwtThreads.assertSwtThread();
		this.pendingTask = new TimerTick(this);
		SwtThreads.runAfterDelay(this.delay, this.pendingTask);
	}

	public void stop() {
		SwtThreads.assertSwtThread();
		if (this.pendingTask != null) {
			SwtThreads.runAfterDelay(-1, this.pendingTask);
		}
		this.pendingTask = null;
	}

}
