package com.miratra.svn.status;

import talvatra.RepoPath;

/**
 * Receives what a status scan reports, one item at a time.
 */
public interface StatusReceiver {
    void accept(VersionedEntryStatus status);

    void accept(ExternalEntryStatus status);

    void accept(StatusReport report);

    /**
     * A path that is a working copy of its own, to be scanned by itself.
     */
    void accept(RepoPath path);
}
