package talvatra;

public final class FileStatus2 {

  // Constants ==============================================================================================

  private static final FileStatus2 UNCHANGED = new FileStatus2("unchanged");
  private static final FileStatus2 MODIFIED = new FileStatus2("modified");
  private static final FileStatus2 ADDED = new FileStatus2("added");
  private static final FileStatus2 REMOVED = new FileStatus2("removed");
  private static final FileStatus2 ROOT = new FileStatus2("root");
  private static final FileStatus2 UNVERSIONED = new FileStatus2("unversioned");
  public static final FileStatus2 IGNORED = new FileStatus2("ignored");
  private static final FileStatus2 CONFLICTED = new FileStatus2("conflicted");

  public static final FileStatus2 UNKNOWN = new FileStatus2("unknown");

  // Static ================================================================================================

  public static FileStatus2 fromRecord(WorkingCopyStatus record) {
    FileStatus2 provider = fromKinds(record.getNodeStatus(), record.getPropertyStatus());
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

  private FileStatus2(String label) {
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

  private static FileStatus2 fromKinds(NodeStatus entryStatus, PropertyStatus propertyStatus) {
    NodeStatus status = entryStatus;
    // A property state counts only for a node whose text is normal; a property conflict outranks a
    // property change.
    if (status == NodeStatus.NORMAL) {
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
      return MODIFIED;
    } else {
      // Any node status not listed here is treated as an error.
      throw new AssertionFailure();
    }
  }

}
