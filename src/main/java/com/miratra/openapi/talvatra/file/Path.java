package com.miratra.openapi.talvatra.file;

import java.io.File;

/**
 * A file or directory of a working copy as plug-ins see it.
 */
public interface Path {
    /**
     * The path below the working-copy root, with '/' between names and no leading '/'.
     */
    String getRelativePath();

    /**
     * The same path on disk, for reading or writing the file itself.
     */
    File getFile();
}
