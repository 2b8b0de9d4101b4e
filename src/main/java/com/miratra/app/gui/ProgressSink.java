package com.miratra.app.gui;

/**
 * One source of work for a progress source; it counts as busy from start to stop.
 */
public final class ProgressSink implements BusyIndicator {

	private final ProgressSource source;
	private boolean busy;

	ProgressSink(ProgressSource source) {
		this.source = source;
	}

	public void setBusy(boolean busy) {
		// Only changes go on, so repeated calls with true count once in the source.
		if (this.busy != busy) {
			this.busy = busy;
			source.setBusy(busy);
		}
	}
}
