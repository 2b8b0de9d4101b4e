package com.miratra.svn.status;

import org.tmatesoft.svn.core.SVNException;

import talvatra.RepoPath;

/**
 * Receives what a status scan reports, one item at a time.
 */
public interface StatusReceiver {
    void accept(VersionedEntryStatus status) throws SVNException;

    void accept(ExternalEntryStatus status) throws SVNException;

    /**
     * Receivers may ignore node reports, as SingleStatusCollector and StatusCallback do.
     */
    void accept(StatusReport report) throws SVNException;

    /**
     * A path that is a working copy of its own, to be scanned by itself.
     */
    void accept(RepoPath path) throws SVNException;
}
