package com.miratra.openapi.talvatra.file.gui;

/**
 * The values stored for a file through an SvnFilePropertyWriter.
 */
public interface SvnFileProperties {

    /**
     * Returns what was put under the key while the properties were read.
     */
    Object get(String key);
}
