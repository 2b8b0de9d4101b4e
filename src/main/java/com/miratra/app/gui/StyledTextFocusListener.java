/*
 * Shows a StyledText selection in the default colors only while the widget has focus: on focus
 * loss the selection colors become the widget's own, hiding the selection, and on focus gain null
 * restores the defaults.
 */
package com.miratra.app.gui;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class StyledTextFocusListener extends FocusAdapter {

	final StyledText styledText;

	StyledTextFocusListener( StyledText styledText ) {
		this.styledText = styledText;
	}

	public void focusGained( FocusEvent e ) {
		styledText.setSelectionBackground( null );
		styledText.setSelectionForeground( null );
	}

	public void focusLost( FocusEvent e ) {
		styledText.setSelectionBackground( styledText.getBackground() );
		styledText.setSelectionForeground( styledText.getForeground() );
	}
}
