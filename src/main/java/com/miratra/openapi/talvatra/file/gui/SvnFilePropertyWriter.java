package com.miratra.openapi.talvatra.file.gui;

/**
 * Stores the values a plug-in computes for a file while its Subversion properties are read.
 */
public interface SvnFilePropertyWriter {

    /**
     * Read back later through SvnFileProperties.get with the same key.
     */
    void put(String key, Object value);
}
