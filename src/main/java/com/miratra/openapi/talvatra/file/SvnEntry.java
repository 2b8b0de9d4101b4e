package com.miratra.openapi.talvatra.file;

/**
 * A versioned file or directory selected in a project window.
 */
public interface SvnEntry {
}
