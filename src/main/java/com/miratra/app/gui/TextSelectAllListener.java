/*
 * Key listener for a Text that selects all of its contents on MOD1+A.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;

final class TextSelectAllListener extends KeyAdapter {

	final Text text;

	TextSelectAllListener( Text text ) {
		this.text = text;
	}

	@Override
	public void keyPressed( KeyEvent e ) {
		if( (e.stateMask & SWT.MOD1) != 0 && e.keyCode == (int)'a' ) {
			text.selectAll();

			// doit false keeps the key away from the widget's default handling.
			e.doit = false;
		}
	}
}
