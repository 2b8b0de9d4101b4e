package com.miratra.svn.status;

import talvatra.RepoPath;

/**
 * Receives the results of a status scan one at a time.
 */
public interface StatusListener {
    void forward(VersionedEntryStatus status);

    void forward(ExternalEntryStatus status);

    void forward(StatusReport status);

    void forward(RepoPath path);
}
