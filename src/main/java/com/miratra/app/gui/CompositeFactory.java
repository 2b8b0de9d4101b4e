package com.miratra.app.gui;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Static factories for the application's default containers and widgets, made by
 * ComponentFactory.
 */
public final class CompositeFactory {

	/**
	 * Only static factories; no instances.
	 */
	private CompositeFactory() {
	}

	/**
	 * All seven methods do the same: each returns a new panel made by ComponentFactory.createPanel
	 * under parent.
	 */
	public static Composite create( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite createComposite( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite createContainer( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite createPanel( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	/**
	 * Same as create despite the name; the new panel is returned, not parent.
	 */
	public static Composite wrap( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite wrapInComposite( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}

	public static Composite wrapComposite( @NotNull Composite parent ) {
		return ComponentFactory.createPanel( parent );
	}
}
