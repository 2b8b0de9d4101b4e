package com.miratra.app.gui;

/**
 * Shows whether work is in progress. Starting, and processing an item, make it busy; stopping,
 * and processing null, end it.
 */
public interface BusyIndicator {

	/**
	 * All the default methods go through this one, so an implementation needs to override only
	 * setBusy.
	 */
	void setBusy(boolean busy);

	default void start() {
		setBusy(true);
	}

	default void stop() {
		setBusy(false);
	}

	default void setProcessing(Object item) {
		setBusy(item != null);
	}
}
