package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Texts by key, formatted with a number.
 */
public interface SettingsManager {
	/**
	 * Never null, for any key.
	 */
	@NotNull
	String getString(@NotNull String key, int argument);
}
