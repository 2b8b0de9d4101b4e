/*
 * Shows each entry's remote status as its getValue() string, or null when the entry has none. Like
 * LockOwnerColumn, it has a static setColumnVisible keyed by the same label the constructor uses.
 * Sorting compares the RemoteStatus objects themselves, not the strings shown.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RemoteStateColumn extends SortedColumn {
  private static final String propertyName = TableLabels.getRemoteStateLabel();

  public static void setColumnVisible(boolean visible, @NotNull ActionSelection selection) {
    if (selection == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // The label doubles as this column's key in the table's column state.
    selection.getTable().getColumnState().setVisible(propertyName, visible);
  }

  public RemoteStateColumn() {
    super(propertyName);
  }

  public int compareRemoteStates(@NotNull FileEntryStatus left, @NotNull FileEntryStatus right, boolean asc) {
    if (left == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (right == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // Placement of missing remote states is left to compareNullsLast. compareDirected then
    // applies the requested direction.
    return CompareUtils.compareDirected(CompareUtils.compareNullsLast(left.getRemoteStatus(), right.getRemoteStatus()), asc);
  }

  public String getRemoteState(@NotNull FileEntryStatus entry) {
    if (entry == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    RemoteStatus remoteStatus = entry.getRemoteStatus();
    // An entry with no remote status gives null text rather than an empty string.
    return remoteStatus != null ? remoteStatus.getValue() : null;
  }

  @Override
  public String formatValue(Object value) {
    return getRemoteState((FileEntryStatus) value);
  }

  /**
   * Both objects are cast to FileEntryStatus, so any other type throws ClassCastException.
   */
  public int compare(Object o1, Object o2, boolean ascending) {
    return compareRemoteStates((FileEntryStatus) o1, (FileEntryStatus) o2, ascending);
  }
}
