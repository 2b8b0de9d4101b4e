package com.miratra.svn.status;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNLock;

import talvatra.RepoPath;

/**
 * Status of a versioned working-copy entry. It adds repository info, lock, copy flag, committed
 * revision, property time and a hidden flag to StatusBase.
 */
public class VersionedEntryStatus extends StatusBase {


    private final ExternalInfo repositoryInfo;

    private final SVNLock lock;

    /**
     * A Boolean, so null is possible as well as true and false.
     */
    private final Boolean copied;
    private final long committedRevision;
    private final long propertyTime;
    private final boolean hidden;

    /**
     * Argument order differs from StatusBase: repositoryInfo and lock sit among the conflict
     * arguments, and modified comes before treeConflicted.
     */
    public VersionedEntryStatus(@NotNull File file, @NotNull RepoPath relativePath, final ScheduleStatus dbType, @NotNull EntryPresence wcType,
                                long revision, RepositoryInfo nodeRevision, RepoPath path, String changelist, long baseRevision,
                                long lastChangedRevision, boolean switched, boolean locked, ExternalInfo repositoryInfo, ConflictInfo conflict, SVNLock lock,
                                String comment, Boolean copied, boolean modified, final Boolean treeConflicted, final long committedRevision, final long propertyTime,
                                final RepoPath copyPath, final long textTime, final NodeProperties properties, final boolean hidden) {
        super(file, relativePath, dbType, wcType, revision, nodeRevision, path, changelist, baseRevision,
                lastChangedRevision, switched, locked, conflict, comment, treeConflicted, copyPath, textTime, properties, modified);
        this.repositoryInfo = repositoryInfo;
        this.lock = lock;
        this.copied = copied;
        this.committedRevision = committedRevision;
        this.propertyTime = propertyTime;
        this.hidden = hidden;

    }

    /**
     * May return null.
     */
    public boolean isSymlink() {
        return hidden;
    }

    /**
     * Null when the content could not be compared.
     */
    public Boolean getContentModified() {
        return copied;
    }

    public Boolean getCopied() {
        return copied;
    }

    public ExternalInfo getRepositoryInfo() {
        return repositoryInfo;
    }

    public SVNLock getLock() {
        return lock;
    }

    public long getCommittedRevision() {
        return committedRevision;
    }

    public long getPropertyTime() {
        return propertyTime;
    }

    public boolean isHidden() {
        return hidden;
    }
}
