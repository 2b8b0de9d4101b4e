package com.miratra.app.gui;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Static factories for the application's default containers and widgets, made by
 * ComponentFactory.
 */
public final class Composites {

	/**
	 * Only static factories; no instances.
	 */
	private Composites() {
	}

	/**
	 * Every method here except createFilling returns a new panel from ComponentFactory.createPanel
	 * under parent.
	 */
	public static Composite create( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite createPanel( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite createComposite( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite createInner( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite wrap( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite wrapInComposite( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	/**
	 * Creates a new panel like the others; it does not return an existing parent.
	 */
	public static Composite getParent( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite createContainer( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	/**
	 * The only variant that sets a layout. A FillLayout lets its children share the panel's whole
	 * area.
	 */
	public static Composite createFilling( @NotNull Composite parent ) {
		Composite panel = ComponentFactory.createPanel( parent );
		panel.setLayout( new FillLayout() );
		return panel;
	}
}
