package com.miratra.openapi.gui.dialog;

/**
 * Creates a plug-in dialog on the UI thread.
 */
public interface IDialogFactory {

    /**
     * Called on the UI thread, so it may create SWT objects.
     */
    AbstractDialog createDialog();
}
