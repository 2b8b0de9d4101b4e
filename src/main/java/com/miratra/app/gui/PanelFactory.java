package com.miratra.app.gui;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Static factories for the application's default containers and widgets, made by
 * ComponentFactory.
 */
public final class PanelFactory {

	private PanelFactory() {
	}

	/**
	 * Same panel as wrap; both go to ComponentFactory.createPanel.
	 */
	public static Composite createPanel( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	/**
	 * Makes a new panel under parent, just as createPanel does.
	 */
	public static Composite wrap( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}
}
