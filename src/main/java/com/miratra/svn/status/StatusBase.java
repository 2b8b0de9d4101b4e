/*
 * Immutable status of one working-copy entry, shared by VersionedEntryStatus and
 * ExternalEntryStatus. It stores a base File plus a relative path and derives the entry's local
 * file from them. It resolves the entry's URL and copy URL through RepositoryInfo, and answers
 * conflict questions through ConflictInfo. Several getters are aliases of each other, and all
 * getters are final, so subclasses cannot change these answers.
 */
package com.miratra.svn.status;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import talvatra.RepoPath;
import talvatra.RepositoryUrl;

public class StatusBase {


    /**
     * Base directory, not the entry itself. getFile and getLocalFile add relativePath to it.
     */
    private final File file;
    private final RepoPath relativePath;
    private final ScheduleStatus dbType;
    private final EntryPresence wcType;
    /**
     * Revisions and the date are plain longs with no null form.
     */
    private final long revision;
    private final RepositoryInfo repository;
    private final RepoPath path;
    private final String author;
    private final long changedRevision;
    private final long changedDate;
    private final boolean switched;
    private final boolean locked;
    private final ConflictInfo conflict;
    private final String changelist;

    /**
     * Boxed, so null is possible as a third state beside true and false.
     */
    private final Boolean fileExists;
    private final RepoPath copyPath;
    private final long copyRevision;
    private final NodeProperties properties;
    private final boolean propertiesModified;

    /**
     * Only file, relativePath and wcType are declared non-null. Every other reference, including
     * fileExists, may be null.
     */
    public StatusBase(@NotNull File file, @NotNull RepoPath relativePath, final ScheduleStatus dbType, @NotNull EntryPresence wcType,
                      long revision, RepositoryInfo repository, RepoPath path, String author,
                      long changedRevision, long changedDate, boolean switched, boolean locked, ConflictInfo conflict, String changelist,
                      final Boolean fileExists, final RepoPath copyPath, final long copyRevision, final NodeProperties properties, final boolean propertiesModified) {
        this.file = file;
        this.relativePath = relativePath;
        this.dbType = dbType;
        this.wcType = wcType;
        this.revision = revision;
        this.repository = repository;
        this.path = path;
        this.author = author;
        this.changedRevision = changedRevision;
        this.changedDate = changedDate;
        this.switched = switched;
        this.locked = locked;
        this.conflict = conflict;
        this.changelist = changelist;

        this.fileExists = fileExists;
        this.copyPath = copyPath;
        this.copyRevision = copyRevision;
        this.properties = properties;
        this.propertiesModified = propertiesModified;
    }


    @NotNull
    public final File getFile() {
        return getLocalFile();
    }

    @NotNull
    public final RepoPath getRelativePath() {
        return this.relativePath;
    }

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

    public final RepositoryInfo getRepository() {
        return this.repository;
    }

    public final String getAuthor() {
        return author;
    }

    public final long getChangedRevision() {
        return changedRevision;
    }

    public final long getChangedDate() {
        return changedDate;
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



    public final Boolean getFileExists() {
        return fileExists;
    }

    public final long getCopyRevision() {
        return copyRevision;
    }

    public final NodeProperties getProperties() {
        return properties;
    }

    /**
     * Null unless both repository and path are set. Otherwise the path is resolved against the
     * repository URL.
     */
    public final RepositoryUrl getUrl() {
        if (repository != null && path != null) {
            return repository.resolve(path);
        } else {
            return null;
        }
    }

    /**
     * Same rule as getUrl but using copyPath, so an entry with no copyPath gives null even when
     * the repository is known.
     */
    public final RepositoryUrl getCopyUrl() {
        if (repository != null && copyPath != null) {
            return repository.resolve(copyPath);
        } else {
            return null;
        }
    }

    @NotNull
    public final File getLocalFile() {
        return new File(file, relativePath.getRelativePath());
    }

    public final boolean isPropertiesModified() {
        return propertiesModified;
    }

    /**
     * Same value as getRelativePath.
     */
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

    /**
     * Same value as getDbType.
     */
    public final ScheduleStatus getSchedule() {
        return dbType;
    }

    public final ConflictInfo getConflictInfo() {
        return conflict;
    }

    /**
     * Decided only by whether a resolved file is set. The conflict's present flag is not
     * consulted.
     */
    public final boolean isPropertyConflicted() {
        return conflict != null && conflict.hasResolvedFile();
    }

    /**
     * Decided only by whether a tree-conflict description is set. The present flag is not
     * consulted here either.
     */
    public final boolean isTreeConflicted() {
        return conflict != null && conflict.getTreeConflict() != null;
    }
}
