/*
 * Read-only view of one working-copy node as the database stores it. It gives separate path and
 * revision pairs for the base and working layers, plus the node's kind, depth, checksum, size,
 * timestamp, properties, status, conflict, changelist, lock and change details. getParent links
 * nodes into a chain toward the root.
 */
package com.miratra.svn.status;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.internal.wc17.db.ISVNWCDb;
import org.tmatesoft.svn.core.wc2.SvnChecksum;

import talvatra.Depth;
import talvatra.RepoPath;

public interface NodeInfo {

    @NotNull
    RepositoryInfo getNodeRevision();

    RepoPath getPath();

    @NotNull RepoPath getLocalPath();

    RepositoryInfo getRepository();

    RepoPath getBasePath();

    /**
     * Base and working layers are reported separately. Use the pair, path and revision, from the
     * same layer.
     */
    long getBaseRevision();

    RepoPath getWorkPath();

    long getWorkRevision();

    @NotNull ISVNWCDb.SVNWCDbKind getKind();

    Depth getDepth();

    SvnChecksum getChecksum();

    long getTranslatedSize();

    long getLastModTime();

    ExternalInfo getFileExternal();

    @NotNull NodeProperties getProperties();

    StatusKind getStatus();

    ConflictInfo getConflictInfo();

    String getChangelist();

    String getChangedAuthor();

    long getChangedRevision();

    long getChangedDate();

    SVNLock getLock();

    boolean isPropsModified();

    boolean isSwitched();

    boolean isWorkingCopyLocked();

    NodeInfo getParent();

}
