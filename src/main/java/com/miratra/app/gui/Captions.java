package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Captions of windows and their parts, by key.
 */
public interface Captions {
	/**
	 * Never null by contract, also for an unknown key.
	 */
	@NotNull
	String getCaption(@NotNull String key);
}
