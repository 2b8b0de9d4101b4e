package com.miratra.app.gui;

/**
 * Shows that work is running; it may be shown and closed from any thread.
 */
public interface ProgressView {
	/**
	 * May be called from any thread, so an implementation must move widget work to the SWT thread.
	 */
	void show();

	void close();
}
