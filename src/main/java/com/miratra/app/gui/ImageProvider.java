package com.miratra.app.gui;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * Gives the image of a given name for a dialog.
 */
public interface ImageProvider {
	/**
	 * Never null, so callers need not check the result.
	 */
	@NotNull
	Image getImage(@NotNull String name, int size);
}
