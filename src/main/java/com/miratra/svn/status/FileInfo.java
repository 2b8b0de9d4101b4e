package com.miratra.svn.status;

import java.io.File;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.internal.wc.SVNFileType;

/**
 * What a status scan needs to know of one file on disk, read once.
 */
public class FileInfo {
    private final String name;
    private final File file;
    private final SVNFileType fileType;
    private final long size;
    private final long timestamp;

    /**
     * Converts the path to a java.io.File once; getFile returns that File.
     */
    public FileInfo(@NotNull String name, @NotNull Path file, @NotNull SVNFileType fileType, long size, long timestamp) {
        this(name, file.toFile(), fileType, size, timestamp);
    }

    /**
     * Stores the values as given. Nothing here reads the disk, so they stay as they were when the
     * caller read them.
     */
    protected FileInfo(@NotNull String name, @NotNull File file, @NotNull SVNFileType fileType, long size, long timestamp) {
        this.name = name;
        this.file = file;
        this.fileType = fileType;
        this.size = size;
        this.timestamp = timestamp;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public File getFile() {
        return file;
    }

    @NotNull
    public SVNFileType getFileType() {
        return fileType;
    }

    public long getSize() {
        return size;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
