/*
 * An immutable report of one node's state: its path, kind, revision, lock depth, existence status
 * and changelist. It also keeps the parent path and a RepositoryInfo that turns that parent into a
 * repository URL on request. Fields marked @NotNull are expected to be non-null, while lock and
 * changelist may be null.
 */
package com.miratra.svn.status;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNNodeKind;

import talvatra.Depth;
import talvatra.RepoPath;
import talvatra.RepositoryUrl;

public final class StatusReport {
    private final RepoPath node;
    private final RepositoryInfo resolver;
    private final RepoPath parent;
    private final SVNNodeKind kind;
    private final long revision;
    private final Depth lock;
    private final ExistenceStatus status;
    private final String changelist;

    public StatusReport(@NotNull RepoPath node, @NotNull RepositoryInfo resolver, @NotNull RepoPath parent, @NotNull SVNNodeKind kind, long revision, Depth lock, @NotNull ExistenceStatus status, String changelist) {
        this.node = node;
        this.resolver = resolver;
        this.parent = parent;
        this.kind = kind;
        this.revision = revision;
        this.lock = lock;
        this.status = status;
        this.changelist = changelist;
    }

    @NotNull
    public RepoPath getNode() {
        return this.node;
    }

    public long getRevision() {
        return this.revision;
    }

    @NotNull
    public SVNNodeKind getKind() {
        return this.kind;
    }

    public Depth getLock() {
        return this.lock;
    }

    public String getChangelist() {
        return this.changelist;
    }

    @NotNull
    public ExistenceStatus getStatus() {
        return this.status;
    }

    /**
     * Delegates to the stored RepositoryInfo on every call; no URL is computed or cached when the
     * report is built.
     */
    @NotNull
    public RepositoryUrl resolveParent() {
        return this.resolver.resolve(this.parent);
    }
}
