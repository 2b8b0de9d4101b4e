/*
 * Debug paint listener that outlines its composite in the system red color.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

final class OutlinePaintListener implements PaintListener {

	final Composite composite;

	OutlinePaintListener( Composite composite ) {
		this.composite = composite;
	}

	public void paintControl( PaintEvent e ) {
		e.gc.setForeground( composite.getDisplay().getSystemColor( SWT.COLOR_RED ) );
		Point size = composite.getSize();
		// drawRectangle covers width+1 by height+1 pixels, so subtracting one keeps the outline
		// inside; a 100x50 panel gets pixels 0..99 by 0..49.
		e.gc.drawRectangle( 0, 0, size.x - 1, size.y - 1 );
	}
}
