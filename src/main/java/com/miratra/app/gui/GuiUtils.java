package com.miratra.app.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

/**
 * Static factories for the application's default containers and widgets, made by
 * ComponentFactory.
 */
public final class GuiUtils {

	private GuiUtils() {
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
	 * Unlike GuiFactory.createTabPage, this makes a plain panel and adds no tab.
	 */
	public static Composite createTabPage( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	/**
	 * Adds a new tab to the folder and returns its page.
	 */
	public static Composite createTab( @NotNull TabFolder tabFolder, String text ) {
		return ComponentFactory.addTab( tabFolder, text );
	}

	public static TabFolder createTabFolder( @NotNull Composite parent ) {
		return ComponentFactory.createTabFolder( parent );
	}
}
