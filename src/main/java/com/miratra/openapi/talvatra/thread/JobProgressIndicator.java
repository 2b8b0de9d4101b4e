package com.miratra.openapi.talvatra.thread;

/**
 * Shows the progress of a running job or command.
 */
public interface JobProgressIndicator {

    void setMessage(String message);

    /**
     * current out of total; for example, 3 of 12 shows a quarter done.
     */
    void setProgress(long current, long total);
}
