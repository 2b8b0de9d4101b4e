package com.miratra.app.gui;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Static factories for the application's default containers and widgets, made by
 * ComponentFactory.
 */
public final class Panels {

	private Panels() {
	}

	/**
	 * createPanel, create and wrapInPanel all make the same panel through ComponentFactory.
	 */
	public static Composite createPanel( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite create( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite wrapInPanel( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	/**
	 * The secondary panel is a split panel, not a plain composite.
	 */
	public static SplitPanel createSecondaryPanel( @NotNull Composite parent ) {
		return ComponentFactory.createSecondaryPanel( parent );
	}
}
