package com.miratra.openapi.talvatra.thread;

/**
 * Runs a plug-in's jobs in the background.
 */
public interface JobExecutor {

    /**
     * Returns without waiting; results come back through the job's returned runnable.
     */
    void execute(IJob job);
}
