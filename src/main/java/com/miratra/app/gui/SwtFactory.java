package com.miratra.app.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

/**
 * Static factories for the application's default containers and widgets, made by
 * ComponentFactory.
 */
public final class SwtFactory {

	private SwtFactory() {
	}

	public static Composite createPanel( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static TabFolder createTabFolder( @NotNull Composite parent ) {
		return ComponentFactory.createTabFolder( parent );
	}

	/**
	 * Adds a page with the given tab text to the folder.
	 */
	public static Composite createTab( @NotNull TabFolder tabFolder, String text ) {
		return ComponentFactory.addTab( tabFolder, text );
	}

	public static ToolBar createToolBar( @NotNull Composite parent ) {
		return ComponentFactory.createToolBar( parent );
	}

	/**
	 * Gets the shell's tool bar or makes one. The overload is picked by the static type, so a
	 * Shell typed as Composite goes to the other one.
	 */
	public static ToolBar createToolBar( @NotNull Shell parent ) {
		return ComponentFactory.getOrCreateToolBar( parent );
	}
}
