package com.miratra.svn.status;

/**
 * Tells a running scan whether to pause; the scan then stops with the results so far.
 */
public interface ConfigEntry {
    /**
     * Never pauses, for scans that should run to the end.
     */
    ConfigEntry DEFAULT = new ConfigEntry() {
        public boolean isCancelled() {
            return false;
        }
    };

    boolean isCancelled();
}
