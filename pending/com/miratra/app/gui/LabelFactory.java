package com.miratra.app.gui;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * Static factories for labels, made by ComponentFactory and Labels.
 */
public final class LabelFactory {

	private LabelFactory() {
	}

	public static Label createLabel( @NotNull String text, @NotNull Composite parent ) {
		return ComponentFactory.createWrappingLabel( text, parent );
	}

	public static Label create( @NotNull String text, @NotNull Composite parent ) {
		return ComponentFactory.createWrappingLabel( text, parent );
	}

	/**
	 * A label that wraps at the width hint, in the given font.
	 */
	public static Control createLabel( String text, @NotNull Font font, int widthHint, @NotNull Composite parent ) {
		return Labels.createLabel( text, font, widthHint, parent );
	}
}
