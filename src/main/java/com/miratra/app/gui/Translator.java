package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the user-visible text for a key.
 */
public interface Translator {
	/**
	 * Never null, per the annotation.
	 */
	@NotNull
	String translate(@NotNull String key);
}
