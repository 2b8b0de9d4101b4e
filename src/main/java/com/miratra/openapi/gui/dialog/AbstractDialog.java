package com.miratra.openapi.gui.dialog;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Base of a plug-in dialog: the plug-in supplies title, content and buttons, the application
 * supplies the window through the handler it sets before showing.
 */
public abstract class AbstractDialog {

    /**
     * Result reported by close() without a result.
     */
    private static final int RESULT_CANCEL = -1;

    public interface InternalHandler {

        void handleInputFailure(DialogValidationFailedException exception);

        void close(int result);
    }

    public interface ButtonPanel {

        Button addButton(ButtonAction action);
    }

    public interface ButtonAction {

        int getType();

        String getName();

        void performAction();
    }

    /**
     * Null until the application sets it; close(int) and handleInputFailure throw
     * IllegalStateException while it is null.
     */
    private InternalHandler handler;

    public abstract String getTitle();

    public abstract Control createComponent(Composite parent);

    /**
     * Adds the buttons and returns the default one, or null.
     */
    public abstract Button initButtonPanel(ButtonPanel panel);

    public abstract void dialogShowing();

    /**
     * Called by the application before showing.
     */
    public final void internalSetHandler(InternalHandler handler) {
        this.handler = handler;
    }

    /**
     * Overridable, unlike close(int), and reports RESULT_CANCEL.
     */
    public void close() {
        close(RESULT_CANCEL);
    }

    protected final void close(int result) {
        if (handler == null) {
            throw new IllegalStateException("Dialog is not shown");
        }
        handler.close(result);
    }

    /**
     * Passes the failure to the application's window, which focuses the control and shows the
     * message.
     */
    protected final void handleInputFailure(DialogValidationFailedException exception) {
        if (handler == null) {
            throw new IllegalStateException("Dialog is not shown");
        }
        handler.handleInputFailure(exception);
    }
}
