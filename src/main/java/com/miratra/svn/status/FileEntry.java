/*
 * Read-only view of one file-system item: its name, type, timestamp, length and File.
 */
package com.miratra.svn.status;

import java.io.File;

import org.tmatesoft.svn.core.internal.wc.SVNFileType;

interface FileEntry {

    String getName();

    SVNFileType getType();

    long getLastModified();

    long getLength();

    File getFile();
}
