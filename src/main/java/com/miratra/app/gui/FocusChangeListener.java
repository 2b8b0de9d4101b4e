/*
 * Notified by FocusManager each time focus moves to a different target.
 */
package com.miratra.app.gui;

public interface FocusChangeListener {
	void onFocusChanged();
}
