/*
 * Immutable holder for what one actual-node row yields: the node's local path plus its properties,
 * changelist, textMod value and conflict information, each of which may be null. readActualNode in
 * WcStatusReader builds it, and read and readChangelists copy its properties, conflict and
 * changelist onto node status entries or into a changelist map.
 */
package com.miratra.svn.status;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.RepoPath;

class NodeRecord {

    @NotNull
    private final RepoPath path;
    @Nullable
    private final NodeProperties properties;
    @Nullable
    private final String changelist;
    @Nullable
    private final String textMod;
    @Nullable
    private final ConflictInfo conflict;

    public NodeRecord(@NotNull RepoPath path, @Nullable NodeProperties properties, @Nullable String changelist, @Nullable String textMod, @Nullable ConflictInfo conflict) {
        this.path = path;
        this.properties = properties;
        this.changelist = changelist;
        this.textMod = textMod;
        this.conflict = conflict;
    }

    @NotNull
    public RepoPath getPath() {
        return this.path;
    }

    @Nullable
    public NodeProperties getProperties() {
        return this.properties;
    }

    @Nullable
    public String getChangelist() {
        return this.changelist;
    }

    @Nullable
    public ConflictInfo getConflict() {
        return this.conflict;
    }
}
