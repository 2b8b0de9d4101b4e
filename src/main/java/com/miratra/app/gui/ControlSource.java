package com.miratra.app.gui;

/**
 * One source of work for a control tracker; it counts as busy from start to stop.
 */
public final class ControlSource implements BusyIndicator {

	private final ControlTracker tracker;
	private boolean busy;

	ControlSource(ControlTracker tracker) {
		this.tracker = tracker;
	}

	/**
	 * Only a real change reaches the tracker, so repeated calls with the same value count once.
	 */
	public void setBusy(boolean busy) {
		if (this.busy != busy) {
			this.busy = busy;
			tracker.setBusy(busy);
		}
	}
}
