package com.miratra.openapi.talvatra.file;

/**
 * A path that knows whether it stands for a file or a directory.
 */
public interface TypedPath extends Path {

    /**
     * Says what the path stands for; use this rather than inspecting getFile().
     */
    boolean isFile();

    boolean isDirectory();
}
