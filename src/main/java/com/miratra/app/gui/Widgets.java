package com.miratra.app.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

/**
 * Static factories for the application's default containers and widgets, made by
 * ComponentFactory.
 */
public final class Widgets {

	private Widgets() {
	}

	/**
	 * Same as createPanel.
	 */
	public static Composite createComposite( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite createPanel( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	/**
	 * Makes a wrapping label.
	 */
	public static Label createLabel( @NotNull String text, @NotNull Composite parent ) {
		return ComponentFactory.createWrappingLabel( text, parent );
	}

	public static ToolBar createToolBar( @NotNull Composite parent ) {
		return ComponentFactory.createToolBar( parent );
	}

	/**
	 * Goes through getOrCreateToolBar, unlike the Composite overload.
	 */
	public static ToolBar createToolBar( @NotNull Shell parent ) {
		return ComponentFactory.getOrCreateToolBar( parent );
	}
}
