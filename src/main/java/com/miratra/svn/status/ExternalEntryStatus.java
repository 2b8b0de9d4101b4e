package com.miratra.svn.status;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.AssertionFailure;
import talvatra.Depth;
import talvatra.RepoPath;

/**
 * Status of an entry handled as an external, with a role, an optional depth and an auxiliary flag
 * on top of StatusBase.
 */
public class ExternalEntryStatus extends StatusBase {

    private final NodeRole info;
    private final Depth ancestor;
    private final boolean auxiliary;

    public ExternalEntryStatus(@NotNull File file, @NotNull RepoPath relativePath, final ScheduleStatus dbType, @NotNull EntryPresence wcType,
                               long revision, RepositoryInfo nodeRevision, RepoPath path, String author, long baseRevision, long lastChangedRevision,
                               boolean switched, boolean locked, ConflictInfo conflict, String changelist, boolean modified, @NotNull NodeRole info,
                               final Boolean treeConflicted, final RepoPath copyPath, final long textTime,
                               final NodeProperties properties, @Nullable Depth ancestor, final boolean auxiliary) {
        super(file, relativePath, dbType, wcType, revision, nodeRevision, path, author, baseRevision, lastChangedRevision,
                switched, locked, conflict, changelist, treeConflicted, copyPath, textTime, properties, modified);

        // An auxiliary entry must have no schedule status and be PRESENT or IGNORED. Any other
        // combination fails construction, and the message names the file, the relative path and
        // both states.
        if (auxiliary && (dbType != null || (wcType != EntryPresence.PRESENT && wcType != EntryPresence.IGNORED))) {
            throw new AssertionFailure(file + " " + relativePath + ": dbType=" + dbType + " wcType=" + wcType + " auxiliary=" + auxiliary);
        }
        this.info = info;
        this.ancestor = ancestor;
        this.auxiliary = auxiliary;
    }

    @NotNull
    public NodeRole getInfo() {
        return info;
    }

    @NotNull
    public NodeRole getRole() {
        return info;
    }

    /**
     * Null when no depth was passed in.
     */
    @Nullable
    public Depth getAncestor() {
        return ancestor;
    }

    public boolean isAuxiliary() {
        return auxiliary;
    }

    /**
     * Whether the directory is switched; a commit of entries below a switched one asks first.
     */
    public boolean isIncluded() {
        return isSwitched();
    }


}
