package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

import talvatra.CheckBoxField2;

/**
 * Static factories for labels, made by ComponentFactory and Labels.
 */
public final class LabelFactory {

	private LabelFactory() {
	}

	/**
	 * The label wraps; same as create and ComponentFactory.createWrappingLabel.
	 */
	public static Label createLabel( @NotNull String text, @NotNull Composite parent ) {
		return ComponentFactory.createWrappingLabel( text, parent );
	}

	public static Label create( @NotNull String text, @NotNull Composite parent ) {
		return ComponentFactory.createWrappingLabel( text, parent );
	}

	/**
	 * A label for a choice: it stands just before the choice's button in the tab order, so its
	 * mnemonic focuses the button, and a click on it does the same.
	 */
	public static Label createLabel( String text, @NotNull final CheckBoxField2 field, @NotNull Composite parent ) {
		Label label = ComponentFactory.createWrappingLabel( text, parent );
		// Placed just above the button in the tab order, so the label's mnemonic moves focus to
		// the button.
		label.moveAbove( field.getControl() );
		label.addListener( SWT.MouseDown, new Listener() {
			public void handleEvent( Event event ) {
				// A click anywhere on the label focuses the button, like the mnemonic does.
				field.getControl().setFocus();
			}
		} );
		return label;
	}

	/**
	 * A label that wraps at the width hint, in the given font.
	 */
	public static Control createLabel( String text, @NotNull Font font, int widthHint, @NotNull Composite parent ) {
		return Labels.createLabel( text, font, widthHint, parent );
	}
}
