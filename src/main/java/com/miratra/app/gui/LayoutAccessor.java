package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Reads and writes the stored layout of a window's panels, as a string.
 */
public interface LayoutAccessor {
	String getLayout();

	void setLayout(@NotNull String layout);
}
