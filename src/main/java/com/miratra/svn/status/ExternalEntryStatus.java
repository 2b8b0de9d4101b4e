/*
 * Status of an entry that StatusBase records, extended with a node role, an optional depth and an
 * auxiliary flag. The constructor rejects combinations that break the auxiliary rule below, so
 * every instance that exists obeys it.
 */
package com.miratra.svn.status;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.AssertionFailure;
import talvatra.Depth;
import talvatra.RepoPath;

public class ExternalEntryStatus extends StatusBase {

    private final NodeRole role;
    private final Depth depth;
    private final boolean auxiliary;

    /**
     * Many arguments share types, so their order matters. For example, changedRevision and
     * changedDate are both long and would swap without any error.
     */
    public ExternalEntryStatus(@NotNull File file, @NotNull RepoPath relativePath, final ScheduleStatus dbType, @NotNull EntryPresence wcType,
                               long revision, RepositoryInfo repository, RepoPath path, String author, long changedRevision, long changedDate,
                               boolean switched, boolean locked, ConflictInfo conflict, String changelist, boolean propertiesModified, @NotNull NodeRole role,
                               final Boolean fileExists, final RepoPath copyPath, final long copyRevision,
                               final NodeProperties properties, @Nullable Depth depth, final boolean auxiliary) {
        super(file, relativePath, dbType, wcType, revision, repository, path, author, changedRevision, changedDate,
                switched, locked, conflict, changelist, fileExists, copyPath, copyRevision, properties, propertiesModified);

        // An auxiliary entry must have no schedule and be PRESENT or IGNORED. For example,
        // auxiliary with dbType null and wcType IGNORED passes, while any non-null dbType throws.
        // The check runs after super(), so the message uses the constructor arguments.
        if (auxiliary && (dbType != null || (wcType != EntryPresence.PRESENT && wcType != EntryPresence.IGNORED))) {
            throw new AssertionFailure(file + " " + relativePath + ": dbType=" + dbType + " wcType=" + wcType + " auxiliary=" + auxiliary);
        }
        this.role = role;
        this.depth = depth;
        this.auxiliary = auxiliary;
    }

    @NotNull
    public NodeRole getInfo() {
        return role;
    }

    @NotNull
    public NodeRole getRole() {
        return role;
    }

    @Nullable
    public Depth getDepth() {
        return depth;
    }

    public boolean isAuxiliary() {
        return auxiliary;
    }

    /**
     * Whether the directory is switched; a commit of entries below a switched one asks first.
     */
    public boolean isSwitchedDirectory() {
        return isSwitched();
    }


}
