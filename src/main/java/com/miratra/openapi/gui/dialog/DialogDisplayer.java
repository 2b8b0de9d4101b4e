package com.miratra.openapi.gui.dialog;

import java.io.IOException;

/**
 * Shows dialogs for a plug-in over the window it works for. The asynchronous methods are called
 * on the UI thread, the synchronous ones on any other thread and wait until the dialog closes.
 */
public interface DialogDisplayer {

    void showErrorDialogAsync(String title, String message, String details, IDialogResultHandler resultHandler);

    void showErrorDialogSync(String title, String message, String details);

    /**
     * Synchronous only, so not for the UI thread.
     */
    void showIoExceptionDialogSync(IOException exception);

    void showConfirmationDialogAsync(String title, String message, String details, String confirmButtonText,
                                     boolean confirmIsDefault, IDialogResultHandler resultHandler);

    boolean showConfirmationDialogSync(String title, String message, String details, String confirmButtonText,
                                       boolean confirmIsDefault);

    /**
     * Takes a ready dialog, since the caller is already on the UI thread.
     */
    void showAsync(AbstractDialog dialog, IDialogResultHandler resultHandler);

    /**
     * Takes a factory so that the dialog is created on the UI thread while the caller waits on its
     * own thread.
     */
    AbstractDialog showSync(IDialogFactory factory);
}
