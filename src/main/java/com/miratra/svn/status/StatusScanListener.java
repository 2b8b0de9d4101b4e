package com.miratra.svn.status;

/**
 * Interface fields are implicitly static and final, so NOOP is one shared instance.
 */
public interface StatusScanListener {
    /**
     * Shared listener for callers that do not need callbacks.
     */
    StatusScanListener NOOP = new NoopListener();
}
