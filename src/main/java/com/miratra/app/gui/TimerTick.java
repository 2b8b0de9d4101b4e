/*
 * One firing of a timer. It acts only while it is still the owner's pending task, and clears that
 * before running the action.
 */
package com.miratra.app.gui;

class TimerTick implements Runnable {

	final SwtTimer owner;

	TimerTick(final SwtTimer owner) {
		this.owner = owner;
	}

	public void run() {
		if (this.owner.pendingTask != this) {
			return;
		}
		this.owner.pendingTask = null;
		this.owner.action.run();
		if (this.owner.repeat) {
			this.owner.start();
		}
	}

}
