package com.miratra.app.gui;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Remembers the bounds and the maximized state of a window between sessions.
 */
public interface BoundsStore {
	/**
	 * Null when no bounds were stored yet.
	 */
	@Nullable
	Rectangle getBounds( @NotNull Shell shell );

	void setBounds( @NotNull Rectangle bounds );

	/**
	 * Independent of getBounds; Bounds stores this flag even when no bounds were ever set.
	 */
	boolean isMaximized();

	void setMaximized( boolean maximized );
}
