package com.miratra.svn.status;

import org.jetbrains.annotations.NotNull;

import talvatra.RepoPath;

/**
 * getNodeRevision must never return null; getPath carries no such promise.
 */
public interface NodeInfo {

    @NotNull
    RepositoryInfo getNodeRevision();

    RepoPath getPath();

}
