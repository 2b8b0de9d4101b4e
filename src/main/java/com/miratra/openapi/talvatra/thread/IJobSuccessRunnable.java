package com.miratra.openapi.talvatra.thread;

import com.miratra.openapi.gui.dialog.DialogDisplayer;

/**
 * Returned by a job that has succeeded; run afterwards on the UI thread.
 */
public interface IJobSuccessRunnable {

    /**
     * Runs on the UI thread, so widgets may be used here.
     */
    void runInEdt(DialogDisplayer dialogDisplayer);
}
