package talvatra;

/**
 * Column titles of the file tables; each getter returns a fixed English text.
 */
public final class ColumnNames {
  public static String getRevision() {
    return "Revision";
  }

  public static String getCopiedFrom() {
    return "Copied From";
  }

  public static String getCommittedRevision() {
    return "Committed Revision";
  }

  public static String getCommittedDate() {
    return "Committed Date";
  }

  public static String getAuthor() {
    return "Author";
  }

  public static String getBranch() {
    return "Branch";
  }

  public static String getExtension() {
    return "Extension";
  }

  public static String getLocalAttributes() {
    return "Local Attributes";
  }
}
