package talvatra;

/**
 * Decides for a status entry or node whether it is ignored, exists only locally, or matches.
 */
public interface StatusCallback {
  boolean isIgnored(ChangeEntry2 entry);

  boolean isLocalOnly(ChangeEntry2 entry);

  boolean isLocalOnly(ChangeNode2 node);

  boolean matches(ChangeEntry2 entry);
}
