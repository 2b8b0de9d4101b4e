package com.miratra.openapi.gui.dialog;

import org.eclipse.swt.widgets.Control;

/**
 * Thrown by a plug-in dialog when its input is not valid; the control is focused and the message
 * shown beside it.
 */
public class DialogValidationFailedException extends Exception {
    private final Control component;
    /**
     * Extra text beside the exception's message.
     */
    private final String details;

    /**
     * The message becomes the exception's message; the component is the control that gets focus.
     */
    public DialogValidationFailedException(Control component, String message, String details) {
        super(message);
        this.component = component;
        this.details = details;
    }

    public Control getComponent() {
        return component;
    }

    public String getDetails() {
        return details;
    }
}
