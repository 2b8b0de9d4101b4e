/*
 * Receives from FocusManager whether its registered group currently holds focus.
 */
package com.miratra.app.gui;

public interface FocusStateHandler {
	void setSelected(boolean selected);
}
