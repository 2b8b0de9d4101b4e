package com.miratra.svn.status;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNLock;

import talvatra.RepoPath;

/**
 * Status of a versioned working-copy entry. It adds repository info, lock, text-modified flag, file
 * size, timestamp and a symlink flag to StatusBase.
 */
public class VersionedEntryStatus extends StatusBase {


    private final ExternalInfo repositoryInfo;

    private final SVNLock lock;

    /**
     * A Boolean, so null is possible as well as true and false.
     */
    private final Boolean textModified;
    private final long fileSize;
    private final long timestamp;
    private final boolean symlink;

    /**
     * Argument order differs from StatusBase: repositoryInfo and lock sit among the conflict
     * arguments, and modified comes before treeConflicted.
     */
    public VersionedEntryStatus(@NotNull File file, @NotNull RepoPath relativePath, final ScheduleStatus dbType, @NotNull EntryPresence wcType,
                                long revision, RepositoryInfo nodeRevision, RepoPath path, String author, long baseRevision,
                                long lastChangedRevision, boolean switched, boolean locked, ExternalInfo repositoryInfo, ConflictInfo conflict, SVNLock lock,
                                String changelist, Boolean textModified, boolean modified, final Boolean treeConflicted, final long fileSize, final long timestamp,
                                final RepoPath copyPath, final long textTime, final NodeProperties properties, final boolean symlink) {
        super(file, relativePath, dbType, wcType, revision, nodeRevision, path, author, baseRevision,
                lastChangedRevision, switched, locked, conflict, changelist, treeConflicted, copyPath, textTime, properties, modified);
        this.repositoryInfo = repositoryInfo;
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

    public ExternalInfo getRepositoryInfo() {
        return repositoryInfo;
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
