/*
 * Lock owner column with no applyStatus step: it reads owners straight from each entry's
 * getLock(). Both display and sorting go through getLock().getOwner(). The static setColumnVisible
 * toggles this column in the given selection's table by the same label string that the constructor
 * passes as the column name.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class LockOwnerColumn extends SortedColumn {
  /**
   * The constructor and setColumnVisible share this field, so the visibility key always matches
   * the column's name.
   */
  private static final String propertyName = TableLabels.getLockLabel();

  public static void setColumnVisible(boolean visible, @NotNull ActionSelection selection) {
    if (selection == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    selection.getTable().getColumnState().setVisible(propertyName, visible);
  }

  public LockOwnerColumn() {
    super(propertyName);
  }

  public int compareLockOwners(@NotNull FileEntryStatus left, @NotNull FileEntryStatus right, boolean asc) {
    if (left == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (right == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // Uses a case-insensitive natural order of the lock owners, and compareDirected applies the
    // direction. getLock() must be non-null for both entries.
    return CompareUtils.compareDirected(CompareUtils.compareNaturalIgnoreCase(left.getLock().getOwner(), right.getLock().getOwner()), asc);
  }

  public String getLockOwner(@NotNull FileEntryStatus entry) {
    if (entry == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // getLock() must be non-null, otherwise a NullPointerException is thrown. A null owner is
    // returned as is.
    return entry.getLock().getOwner();
  }

  @Override
  public String formatValue(Object value) {
    return getLockOwner((FileEntryStatus) value);
  }

  /**
   * Both objects must be FileEntryStatus; any other type fails the cast.
   */
  public int compare(Object o1, Object o2, boolean ascending) {
    return compareLockOwners((FileEntryStatus) o1, (FileEntryStatus) o2, ascending);
  }
}
