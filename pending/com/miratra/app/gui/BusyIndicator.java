package com.miratra.app.gui;

/**
 * Shows whether work is in progress. Starting, and processing an item, make it busy; processing
 * null ends it.
 */
public interface BusyIndicator {

	void setBusy(boolean busy);

	default void start() {
		setBusy(true);
	}

	default void setProcessing(Object item) {
		setBusy(item != null);
	}
}
