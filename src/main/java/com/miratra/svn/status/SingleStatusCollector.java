package com.miratra.svn.status;

import java.io.File;

import talvatra.RepoPath;

/**
 * Keeps the entry reported for one file in the first slot of the given array.
 */
final class SingleStatusCollector implements StatusReceiver {
    private final File file;
    private final StatusBase[] result;

    SingleStatusCollector(File file, StatusBase[] result) {
        // Made absolute once, so relative and absolute forms of the same file compare equal in
        // record.
        this.file = file.getAbsoluteFile();
        this.result = result;
    }

    public void accept(VersionedEntryStatus status) {
        record(status);
    }

    public void accept(ExternalEntryStatus status) {
        record(status);
    }

    /**
     * Reports and separate working copies are ignored; only entries can fill the slot.
     */
    public void accept(StatusReport report) {
    }

    public void accept(RepoPath path) {
    }

    private void record(StatusBase status) {
        if (file.equals(status.getLocalFile().getAbsoluteFile())) {
            // A later entry for the same file overwrites an earlier one.
            result[0] = status;
        }
    }
}
