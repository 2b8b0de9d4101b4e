/*
 * Sends each status event to two listeners, calling first and then second, for all four event
 * kinds, so one scan can feed two consumers.
 */
package com.miratra.svn.status;

import org.tmatesoft.svn.core.SVNException;

import talvatra.RepoPath;

public final class FanOutListener implements StatusListener {
    private final StatusListener first;
    private final StatusListener second;

    public FanOutListener(StatusListener first, StatusListener second) {
        this.first = first;
        this.second = second;
    }

    /**
     * If first throws, the exception propagates and second never sees this event; the same holds
     * for every forward overload.
     */
    public void forward(VersionedEntryStatus status) throws SVNException {
        this.first.forward(status);
        this.second.forward(status);
    }

    public void forward(ExternalEntryStatus status) throws SVNException {
        this.first.forward(status);
        this.second.forward(status);
    }

    public void forward(StatusReport status) throws SVNException {
        this.first.forward(status);
        this.second.forward(status);
    }

    public void forward(RepoPath path) throws SVNException {
        this.first.forward(path);
        this.second.forward(path);
    }
}
