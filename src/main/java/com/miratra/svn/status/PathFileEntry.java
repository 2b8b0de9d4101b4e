/*
 * FileEntry backed by a java.nio Path, with values fixed at construction.
 */
package com.miratra.svn.status;

import java.io.File;
import java.nio.file.Path;

import org.tmatesoft.svn.core.internal.wc.SVNFileType;

class PathFileEntry implements FileEntry {
    private final String name;
    private final Path path;
    private final SVNFileType type;
    private final long lastModified;
    private final long length;

    /**
     * Order is length, then lastModified, which is the reverse of SimpleFileEntry's constructor.
     */
    public PathFileEntry(String name, Path path, SVNFileType type, long length, long lastModified) {
        this.name = name;
        this.path = path;
        this.type = type;
        this.length = length;
        this.lastModified = lastModified;
    }

    public String getName() {
        return name;
    }

    public SVNFileType getType() {
        return type;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getLength() {
        return length;
    }

    /**
     * Converts the Path on each call, so every call returns a new File.
     */
    public File getFile() {
        return path.toFile();
    }
}
