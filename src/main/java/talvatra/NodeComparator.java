package talvatra;

/**
 * Tells whether a freshly scanned entry or node equals the one the model already holds.
 */
public interface NodeComparator {
    boolean matches(FileEntryStatus to, FileEntryStatus from);

    /**
     * replaces answers for directory nodes what matches answers for file entries.
     */
    boolean replaces(DirectoryNodeStatus to, DirectoryNodeStatus from);
}
