package com.miratra.svn.status;

import talvatra.RepoPath;

/**
 * Receiver that hands entries and separate working copies to its subclass; node reports are not
 * passed on.
 */
public abstract class StatusCallback implements StatusReceiver {
    public abstract void onVersionedEntry(VersionedEntryStatus entry);

    public abstract void onExternalEntry(ExternalEntryStatus entry);

    public abstract void onDirectory(RepoPath path);

    /**
     * The accept methods are final, so subclasses implement only the on-methods.
     */
    public final void accept(VersionedEntryStatus status) {
        onVersionedEntry(status);
    }

    public final void accept(ExternalEntryStatus status) {
        onExternalEntry(status);
    }

    /**
     * Node reports end here; since this is final, subclasses never receive them.
     */
    public final void accept(StatusReport report) {
    }

    public final void accept(RepoPath path) {
        onDirectory(path);
    }
}
