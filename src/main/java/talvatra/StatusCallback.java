package talvatra;

/**
 * Decides for a status entry or node whether it is ignored, exists only locally, or matches.
 */
public interface StatusCallback {
  boolean isIgnored(FileEntryStatus entry);

  boolean isLocalOnly(FileEntryStatus entry);

  boolean isLocalOnly(DirectoryNodeStatus node);

  boolean matches(FileEntryStatus entry);
}
