package com.miratra.svn.status;

/**
 * Pauses a running scan once the working copy is found to need a cleanup first.
 */
public interface CleanupProbe extends ConfigEntry {
    boolean needsCleanup();

    /**
     * A working copy that needs a cleanup pauses the scan, just as a cancel would.
     */
    default boolean isCancelled() {
        return needsCleanup();
    }
}
