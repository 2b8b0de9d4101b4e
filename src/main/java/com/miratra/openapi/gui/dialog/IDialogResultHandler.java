package com.miratra.openapi.gui.dialog;

/**
 * Receives the result code of a dialog once it has closed.
 */
public interface IDialogResultHandler {

    void handleDialogResult(int result);
}
