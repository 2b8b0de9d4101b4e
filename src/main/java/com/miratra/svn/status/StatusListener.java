package com.miratra.svn.status;

import org.tmatesoft.svn.core.SVNException;

import talvatra.RepoPath;

/**
 * Receives the results of a status scan one at a time.
 */
public interface StatusListener extends StatusReceiver {
    void forward(VersionedEntryStatus status) throws SVNException;

    void forward(ExternalEntryStatus status) throws SVNException;

    void forward(StatusReport status) throws SVNException;

    void forward(RepoPath path) throws SVNException;

    /**
     * Each accept passes straight to the matching forward, so an implementer writes only the
     * forward methods. An SVNException from forward propagates unchanged.
     */
    default void accept(VersionedEntryStatus status) throws SVNException {
        forward(status);
    }

    default void accept(ExternalEntryStatus status) throws SVNException {
        forward(status);
    }

    default void accept(StatusReport report) throws SVNException {
        forward(report);
    }

    default void accept(RepoPath path) throws SVNException {
        forward(path);
    }
}
