package com.miratra.app.gui;

/**
 * Told by a dockable view when its title or its highlight changes.
 */
public interface AppearanceListener {
	/**
	 * Takes no arguments, so the listener reads the new title from the view itself.
	 */
	void updateTitle();

	void updateColors();
}
