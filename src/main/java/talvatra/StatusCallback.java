package talvatra;

/**
 * Decides for a status entry or node whether it is unchanged, exists only locally, or matches.
 */
public interface StatusCallback {
  boolean isUnchanged(FileEntryStatus entry);

  boolean isLocalOnly(FileEntryStatus entry);

  /**
   * isLocalOnly is overloaded for entries and nodes; matches takes entries only.
   */
  boolean isLocalOnly(DirectoryNodeStatus node);

  boolean matches(FileEntryStatus entry);
}
