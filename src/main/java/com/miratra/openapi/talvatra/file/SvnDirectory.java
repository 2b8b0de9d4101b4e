package com.miratra.openapi.talvatra.file;

/**
 * A versioned directory selected in a project window.
 */
public interface SvnDirectory extends SvnEntry {
}
