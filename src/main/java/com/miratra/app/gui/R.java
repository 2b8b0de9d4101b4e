package com.miratra.app.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

/**
 * Static factories for the application's default containers and widgets, made by
 * ComponentFactory.
 */
public final class R {

	private R() {
	}

	public static Composite createPanel( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite wrapInPanel( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite createComposite( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite createStatusParent( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static ToolBar createToolBar( @NotNull Composite parent ) {
		return ComponentFactory.createToolBar( parent );
	}

	public static ToolBar getOrCreateToolBar( @NotNull Shell parent ) {
		return ComponentFactory.getOrCreateToolBar( parent );
	}

	public static ToolBar getToolBar( @NotNull Composite parent ) {
		if( parent instanceof Shell )
			return ComponentFactory.getOrCreateToolBar( (Shell)parent );

		return ComponentFactory.createToolBar( parent );
	}
}
