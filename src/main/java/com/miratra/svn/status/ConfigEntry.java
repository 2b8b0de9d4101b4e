package com.miratra.svn.status;

/**
 * Tells a running scan whether to pause; the scan then stops with the results so far.
 */
public final class ConfigEntry {
    public static final ConfigEntry DEFAULT = new ConfigEntry(false);

    private final boolean cancelled;

    public ConfigEntry(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
