package com.miratra.app.gui;

import org.eclipse.swt.graphics.Image;

/**
 * Gives the icon of a given name for a dialog or window.
 */
public interface IconProvider {
	/**
	 * No null rule is declared here, unlike ImageProvider.getImage.
	 */
	Image getIcon( String name, int size, int style );
}
