package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Hands out the stored window state of each dialog by its key.
 */
public interface ActionSource {
	/**
	 * Never null by contract, also for a key seen for the first time.
	 */
	@NotNull
	BoundsStore getNode( @NotNull String key );
}
