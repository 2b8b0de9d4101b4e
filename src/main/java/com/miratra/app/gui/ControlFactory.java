package com.miratra.app.gui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

/**
 * Creates the control of a part inside a parent; the static methods make the application's
 * default containers and widgets through ComponentFactory.
 */
public interface ControlFactory<T> {

	/**
	 * Returns Object, so the caller casts to the control type it expects.
	 */
	Object createControl( T parent );

	/**
	 * Static interface methods are not inherited by implementing classes, so call them as
	 * ControlFactory.createContainer and so on.
	 */
	static Composite createContainer( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	static Composite createPanel( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	static Composite createComposite( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	static Label createImageLabel( @NotNull Image image, @NotNull Composite parent ) {
		return ComponentFactory.createImageLabel( image, parent );
	}

	/**
	 * Makes a wrapping label, not a plain one.
	 */
	static Label createLabel( @NotNull String text, @NotNull Composite parent ) {
		return ComponentFactory.createWrappingLabel( text, parent );
	}

	static ToolBar createToolBar( @NotNull Composite parent ) {
		return ComponentFactory.createToolBar( parent );
	}

	/**
	 * Returns the SplitPanel type from ComponentFactory, not a plain Composite.
	 */
	static SplitPanel createHeaderPanel( @NotNull Composite parent ) {
		return ComponentFactory.createHeaderPanel( parent );
	}
}
