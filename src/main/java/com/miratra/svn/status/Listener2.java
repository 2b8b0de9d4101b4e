package com.miratra.svn.status;

public interface Listener2 {
    /**
     * Shared listener for callers that do not need callbacks.
     */
    Listener2 NOOP = new NoopListener();
}
