package com.miratra.svn.status;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;

import talvatra.Pair;
import talvatra.RepoPath;

/**
 * Reads a directory of a working copy from disk.
 */
public interface FileInfoCollector {
    /**
     * Name of this collector; this interface puts no rule on its form.
     */
    String getName();

    /**
     * Returns the directory's own FileInfo, null when it does not exist, and the list of its
     * children's FileInfos, null when it is no directory.
     */
    Pair collect(File rootFile, RepoPath dir) throws SVNException;
}
