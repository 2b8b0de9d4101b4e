/*
 * Traverse listener for multi-line Text: Ctrl+Return, and Tab or Shift+Tab pressed without MOD1,
 * are allowed to move focus, and every other traversal keeps its default doit.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

final class TextTraverseListener implements TraverseListener {

	public void keyTraversed( TraverseEvent e ) {
		if( e.detail == SWT.TRAVERSE_RETURN ) {
			if( (e.stateMask & SWT.CTRL) != 0 )
				e.doit = true;
		} else if( e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS ) {
			if( (e.stateMask & SWT.MOD1) == 0 )
				e.doit = true;
		}
	}
}
