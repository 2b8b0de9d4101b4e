package com.miratra.app.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

/**
 * Static factories for the application's default containers and widgets, made by
 * ComponentFactory.
 */
public final class GuiFactory {

	private GuiFactory() {
	}

	/**
	 * Same as createComposite; both make a default panel.
	 */
	public static Composite createPanel( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite createComposite( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	/**
	 * The label wraps; this is the same as createWrappingLabel.
	 */
	public static Label createLabel( @NotNull String text, @NotNull Composite parent ) {
		return ComponentFactory.createWrappingLabel( text, parent );
	}

	public static Label createWrappingLabel( @NotNull String text, @NotNull Composite parent ) {
		return ComponentFactory.createWrappingLabel( text, parent );
	}

	public static TabFolder createTabFolder( @NotNull Composite parent ) {
		return ComponentFactory.createTabFolder( parent );
	}

	/**
	 * Same as addTab; the page is added to the folder as a new tab.
	 */
	public static Composite createTabPage( @NotNull TabFolder tabFolder, String text ) {
		return ComponentFactory.addTab( tabFolder, text );
	}

	public static Composite addTab( @NotNull TabFolder tabFolder, String text ) {
		return ComponentFactory.addTab( tabFolder, text );
	}
}
