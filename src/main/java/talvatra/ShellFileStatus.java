package talvatra;

public final class ShellFileStatus {

  // Constants ==============================================================================================

  private static final ShellFileStatus UNCHANGED = new ShellFileStatus("unchanged");
  /**
   * Private constructor, so these constants are the only instances and callers may compare them
   * with ==.
   */
  private static final ShellFileStatus MODIFIED = new ShellFileStatus("modified");
  private static final ShellFileStatus ADDED = new ShellFileStatus("added");
  private static final ShellFileStatus REMOVED = new ShellFileStatus("removed");
  private static final ShellFileStatus ROOT = new ShellFileStatus("root");
  private static final ShellFileStatus UNVERSIONED = new ShellFileStatus("unversioned");
  public static final ShellFileStatus IGNORED = new ShellFileStatus("ignored");
  private static final ShellFileStatus CONFLICTED = new ShellFileStatus("conflicted");

  public static final ShellFileStatus UNKNOWN = new ShellFileStatus("unknown");

  // Static ================================================================================================

  public static ShellFileStatus fromRecord(WorkingCopyStatus record) {
    ShellFileStatus provider = fromKinds(record.getNodeStatus(), record.getPropertyStatus());
    // Only directories can become ROOT.
    if (record.getKind() != NodeKind.DIR) {
      return provider;
    }

    // An unchanged directory whose external status is not NORMAL is reported as ROOT, not
    // unchanged.
    if (provider == UNCHANGED &&
        record.getExternalStatus() != ExternalStatus.NORMAL) {
      return ROOT;
    }

    return provider;
  }

  // Fields =================================================================================================

  private final String label;

  // Ctor ===================================================================================================

  private ShellFileStatus(String label) {
    this.label = label;
  }

  // Logic ==================================================================================================

  @Override
  public String toString() {
    return label;
  }

  // Accessors ==============================================================================================

  public String getLabel() {
    return label;
  }

  // Helpers ================================================================================================

  private static ShellFileStatus fromKinds(NodeStatus entryStatus, PropertyStatus propertyStatus) {
    // A local copy, so the property status can lift a normal node to CONFLICTED or MODIFIED.
    NodeStatus status = entryStatus;
    // A property state counts only for a node whose text is normal; a property conflict outranks a
    // property change.
    if (status == NodeStatus.NORMAL) {
      // For example node NORMAL with property CONFLICTED gives CONFLICTED, but node ADDED with
      // property MODIFIED stays ADDED.
      if (propertyStatus == PropertyStatus.CONFLICTED) {
        status = NodeStatus.CONFLICTED;
      } else if (propertyStatus == PropertyStatus.MODIFIED) {
        status = NodeStatus.MODIFIED;
      }
    }

    if (status == NodeStatus.NORMAL) {
      return UNCHANGED;
    } else if (status == NodeStatus.ADDED) {
      return ADDED;
    } else if (status == NodeStatus.DELETED) {
      return REMOVED;
    } else if (status == NodeStatus.UNVERSIONED) {
      return UNVERSIONED;
    } else if (status == NodeStatus.IGNORED) {
      return IGNORED;
    } else if (status == NodeStatus.CONFLICTED) {
      return CONFLICTED;
    } else if (status == NodeStatus.MODIFIED || status == NodeStatus.MISSING || status == NodeStatus.OBSTRUCTED ||
               status == NodeStatus.REPLACED || status == NodeStatus.NAME_CONFLICT ||
               status == NodeStatus.INCOMPLETE) {
      // These node states have no label of their own; for example MISSING or REPLACED is shown as
      // modified.
      return MODIFIED;
    } else {
      // Any node status not listed here is treated as an error.
      throw new AssertionFailure();
    }
  }

}
