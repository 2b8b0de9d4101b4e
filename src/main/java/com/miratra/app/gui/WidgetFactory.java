package com.miratra.app.gui;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

/**
 * Static factories for the application's default containers and widgets, made by
 * ComponentFactory.
 */
public final class WidgetFactory {

	private WidgetFactory() {
	}

	public static Composite createPanel( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	/**
	 * Same as createPanel.
	 */
	public static Composite createComposite( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	/**
	 * Same as createPanel.
	 */
	public static Composite createContainer( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite createTab( @NotNull TabFolder tabFolder, String text ) {
		// Same as addTab.
		return ComponentFactory.addTab( tabFolder, text );
	}

	public static Composite addTab( @NotNull TabFolder tabFolder, String text ) {
		return ComponentFactory.addTab( tabFolder, text );
	}

	public static TabFolder createTabFolder( @NotNull Composite parent ) {
		return ComponentFactory.createTabFolder( parent );
	}

	/**
	 * Makes a wrapping label, the same as createWrappingLabel.
	 */
	public static Label createLabel( @NotNull String text, @NotNull Composite parent ) {
		return ComponentFactory.createWrappingLabel( text, parent );
	}

	public static Label createWrappingLabel( @NotNull String text, @NotNull Composite parent ) {
		return ComponentFactory.createWrappingLabel( text, parent );
	}

	/**
	 * Without text, this goes to ComponentFactory.createLabel, not the wrapping variant.
	 */
	public static Label createLabel( @NotNull Composite parent ) {
		return ComponentFactory.createLabel( parent );
	}

	public static ToolBar createToolBar( @NotNull Composite parent ) {
		return ComponentFactory.createToolBar( parent );
	}

	/**
	 * Unlike the Composite overload, this goes through getOrCreateToolBar, the same as
	 * getOrCreateToolBar(Shell).
	 */
	public static ToolBar createToolBar( @NotNull Shell parent ) {
		return ComponentFactory.getOrCreateToolBar( parent );
	}

	public static ToolBar getOrCreateToolBar( @NotNull Shell parent ) {
		return ComponentFactory.getOrCreateToolBar( parent );
	}

	public static StyledText createStyledText( @NotNull Composite parent, int style ) {
		return ComponentFactory.createStyledText( parent, style );
	}
}
