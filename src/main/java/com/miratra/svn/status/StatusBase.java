package com.miratra.svn.status;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import talvatra.RepoPath;
import talvatra.RepositoryUrl;

/**
 * Immutable status fields shared by versioned and external entries. Every getter is final, so
 * subclasses cannot change what they return.
 */
public class StatusBase {


    private final File file;
    private final RepoPath relativePath;
    private final ScheduleStatus dbType;
    private final EntryPresence wcType;
    private final long revision;
    private final RepositoryInfo nodeRevision;
    /**
     * path and copyPath have no getters of their own and are exposed only as URLs through getUrl
     * and getCopyUrl.
     */
    private final RepoPath path;
    private final String author;
    private final long baseRevision;
    private final long lastChangedRevision;
    private final boolean switched;
    private final boolean locked;
    private final ConflictInfo conflict;
    private final String changelist;

    private final Boolean treeConflicted;
    private final RepoPath copyPath;
    private final long textTime;
    private final NodeProperties properties;
    private final boolean modified;

    /**
     * Only file, relativePath and wcType are declared non-null. Every other reference, including
     * treeConflicted, may be null.
     */
    public StatusBase(@NotNull File file, @NotNull RepoPath relativePath, final ScheduleStatus dbType, @NotNull EntryPresence wcType,
                      long revision, RepositoryInfo nodeRevision, RepoPath path, String author,
                      long baseRevision, long lastChangedRevision, boolean switched, boolean locked, ConflictInfo conflict, String changelist,
                      final Boolean treeConflicted, final RepoPath copyPath, final long textTime, final NodeProperties properties, final boolean modified) {
        this.file = file;
        this.relativePath = relativePath;
        this.dbType = dbType;
        this.wcType = wcType;
        this.revision = revision;
        this.nodeRevision = nodeRevision;
        this.path = path;
        this.author = author;
        this.baseRevision = baseRevision;
        this.lastChangedRevision = lastChangedRevision;
        this.switched = switched;
        this.locked = locked;
        this.conflict = conflict;
        this.changelist = changelist;

        this.treeConflicted = treeConflicted;
        this.copyPath = copyPath;
        this.textTime = textTime;
        this.properties = properties;
        this.modified = modified;
    }


    @NotNull
    public final File getFile() {
        return getLocalFile();
    }

    @NotNull
    public final RepoPath getRelativePath() {
        return this.relativePath;
    }

    /**
     * May be null; ExternalEntryStatus requires null for auxiliary entries.
     */
    public final ScheduleStatus getDbType() {
        return this.dbType;
    }

    @NotNull
    public final EntryPresence getWcType() {
        return this.wcType;
    }

    public final long getRevision() {
        return this.revision;
    }

    public final RepositoryInfo getNodeRevision() {
        return this.nodeRevision;
    }

    public final String getAuthor() {
        return author;
    }

    public final long getBaseRevision() {
        return baseRevision;
    }

    public final long getLastChangedRevision() {
        return lastChangedRevision;
    }


    public final boolean isSwitched() {
        return switched;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final ConflictInfo getConflict() {
        return conflict;
    }

    public final String getChangelist() {
        return changelist;
    }



    public final Boolean getTreeConflicted() {
        return treeConflicted;
    }

    public final long getTextTime() {
        return textTime;
    }

    public final NodeProperties getProperties() {
        return properties;
    }

    /**
     * Null if either the repository info or the path is missing. Otherwise the path is resolved
     * against the repository URL.
     */
    public final RepositoryUrl getUrl() {
        if (nodeRevision != null && path != null) {
            return nodeRevision.resolve(path);
        } else {
            return null;
        }
    }

    /**
     * Same rule as getUrl, applied to the copy source path.
     */
    public final RepositoryUrl getCopyUrl() {
        if (nodeRevision != null && copyPath != null) {
            return nodeRevision.resolve(copyPath);
        } else {
            return null;
        }
    }

    /**
     * file is the root the relative path hangs from; root /wc and path a/b give /wc/a/b.
     */
    @NotNull
    public final File getLocalFile() {
        File localFile = new File(file, relativePath.getRelativePath());
        return localFile;
    }

    public final boolean isModified() {
        return modified;
    }

    @NotNull
    public final RepoPath getRepoPath() {
        return relativePath;
    }

    public final String getName() {
        return relativePath.getName();
    }

    @NotNull
    public final EntryPresence getPresence() {
        return wcType;
    }

    public final ScheduleStatus getSchedule() {
        return dbType;
    }

    public final ConflictInfo getConflictInfo() {
        return conflict;
    }

    public final boolean isPropertyConflicted() {
        return conflict != null && conflict.hasResolvedFile();
    }

    public final boolean isTreeConflicted() {
        return conflict != null && conflict.getTreeConflict() != null;
    }
}
