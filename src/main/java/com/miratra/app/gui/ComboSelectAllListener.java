/*
 * Key listener for a Combo that selects its whole text on MOD1+A, which is Command on macOS and
 * Ctrl elsewhere.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;

final class ComboSelectAllListener extends KeyAdapter {

	final Combo combo;

	ComboSelectAllListener( Combo combo ) {
		this.combo = combo;
	}

	@Override
	public void keyPressed( KeyEvent e ) {
		if( (e.stateMask & SWT.MOD1) != 0 && e.keyCode == (int)'a' ) {
			combo.setSelection( new Point( 0, combo.getText().length() ) );

			// Clearing doit keeps the key away from the combo's default handling.
			e.doit = false;
		}
	}
}
