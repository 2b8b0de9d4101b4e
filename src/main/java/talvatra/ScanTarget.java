package talvatra;

/**
 * A folder to refresh, with or without the folders below it.
 */
final class ScanTarget {
    /**
     * workingFile is not checked here; toString needs it non-null.
     */
    ScanTarget(final WorkingFile workingFile, final boolean recursive) {
        this.workingFile = workingFile;
        this.recursive = recursive;
    }

    public WorkingFile getWorkingFile() {
        return workingFile;
    }

    public boolean isRecursive() {
        return recursive;
    }

    public String toString() {
        // Only recursive targets get the suffix, e.g. the trimmed path followed by " (recursive)".
        return workingFile.getTrimmedPath() + (recursive ? " (recursive)" : "");
    }

    private final WorkingFile workingFile;
    private final boolean recursive;
}
