package talvatra;

/**
 * Titles of the file table columns that read the file system for every file.
 */
public final class ColumnLabels {
  /**
   * First to third label: file time, size and attributes, in this order.
   */
  public static String getFirstLabel() {
    return TableLabels.getFileTimeLabel();
  }

  public static String getSecondLabel() {
    return TableLabels.getSizeLabel();
  }

  public static String getThirdLabel() {
    return TableLabels.getAttrsLabel();
  }
}
