/*
 * FileEntry backed by a File, with values fixed at construction.
 */
package com.miratra.svn.status;

import java.io.File;

import org.tmatesoft.svn.core.internal.wc.SVNFileType;

class SimpleFileEntry implements FileEntry {

    private final String name;
    private final File file;
    private final SVNFileType type;
    private final long lastModified;
    private final long length;

    /**
     * Order is lastModified, then length. PathFileEntry takes them in the reverse order.
     */
    public SimpleFileEntry(String name, File file, SVNFileType type, long lastModified, long length) {
        this.name = name;
        this.file = file;
        this.type = type;
        this.lastModified = lastModified;
        this.length = length;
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

    public File getFile() {
        return file;
    }
}
