package com.miratra.openapi.talvatra.thread;

/**
 * Work of a plug-in that runs in the background; what it returns, if not null, runs afterwards on
 * the UI thread.
 */
public interface IJob {

    /**
     * Runs off the UI thread; touch no widgets here, do that in the returned runnable.
     */
    IJobSuccessRunnable execute(JobProgressIndicator progress);
}
