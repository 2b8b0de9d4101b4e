package com.miratra.svn.status;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNLock;

import talvatra.RepoPath;

/**
 * Status of a versioned working-copy entry. It adds file-external info, lock, text-modified flag, file
 * size, timestamp and a symlink flag to StatusBase.
 */
public class VersionedEntryStatus extends StatusBase {


    private final ExternalInfo fileExternal;

    private final SVNLock lock;

    /**
     * A Boolean, so null is possible as well as true and false.
     */
    private final Boolean textModified;
    private final long fileSize;
    private final long timestamp;
    private final boolean symlink;

    /**
     * Argument order differs from StatusBase: fileExternal and lock sit among the conflict
     * arguments, and propertiesModified comes before fileExists.
     */
    public VersionedEntryStatus(@NotNull File file, @NotNull RepoPath relativePath, final ScheduleStatus dbType, @NotNull EntryPresence wcType,
                                long revision, RepositoryInfo repository, RepoPath path, String author, long changedRevision,
                                long changedDate, boolean switched, boolean locked, ExternalInfo fileExternal, ConflictInfo conflict, SVNLock lock,
                                String changelist, Boolean textModified, boolean propertiesModified, final Boolean fileExists, final long fileSize, final long timestamp,
                                final RepoPath copyPath, final long copyRevision, final NodeProperties properties, final boolean symlink) {
        super(file, relativePath, dbType, wcType, revision, repository, path, author, changedRevision,
                changedDate, switched, locked, conflict, changelist, fileExists, copyPath, copyRevision, properties, propertiesModified);
        this.fileExternal = fileExternal;
        this.lock = lock;
        this.textModified = textModified;
        this.fileSize = fileSize;
        this.timestamp = timestamp;
        this.symlink = symlink;

    }

    /**
     * May return null.
     */
    public boolean isSymlink() {
        return symlink;
    }

    /**
     * Null when the content could not be compared.
     */
    public Boolean getContentModified() {
        return textModified;
    }

    public Boolean getTextModified() {
        return textModified;
    }

    public ExternalInfo getFileExternal() {
        return fileExternal;
    }

    public SVNLock getLock() {
        return lock;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isHidden() {
        return symlink;
    }
}
