/*
 * Strategy for listing a directory under a root, named by getName.
 */
package com.miratra.svn.status;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import talvatra.Pair;
import talvatra.RepoPath;

interface DirectoryLister {

    String getName();

    /**
     * Never null. The shown implementation signals "nothing to list" with a Pair holding two
     * nulls.
     */
    @NotNull
    Pair listDirectory(File root, RepoPath path);

}
