package com.miratra.svn.status;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.internal.wc.SVNFileType;

/**
 * File info made from a java.io.File.
 */
public class SimpleFileInfo extends FileInfo {
    /**
     * Makes FileInfo's protected File constructor public, so callers need no Path conversion.
     */
    public SimpleFileInfo(@NotNull String name, @NotNull File file, @NotNull SVNFileType fileType, long size, long timestamp) {
        super(name, file, fileType, size, timestamp);
    }
}
