/*
 * Single SWT listener that routes a StyledTextPanel's mouse-move, mouse-up and focus-out events to
 * its tooltip, click and selection-reset methods.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TextEventHandler implements Listener
{
    final StyledTextPanel owner;

    TextEventHandler( final StyledTextPanel owner2 )
    {
        owner = owner2;
    }

    /**
     * Any other event type is ignored.
     */
    public void handleEvent( final Event event )
    {
        if ( event.type == SWT.MouseMove )
            owner.updateTooltip( event );
        else if ( event.type == SWT.MouseUp )
            owner.handleClick( event );
        else if ( event.type == SWT.FocusOut )
            owner.resetSelection();
    }
}
