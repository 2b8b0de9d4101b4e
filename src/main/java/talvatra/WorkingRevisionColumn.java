/*
 * Revision column that feeds each entry's working revision to NumericColumn. Unlike
 * CommittedRevisionColumn, it reads the entry directly instead of its stored data.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class WorkingRevisionColumn extends NumericColumn {
  public WorkingRevisionColumn() {
    super(TableLabels.getRevisionLabel());
  }

  @Override
  protected Long getNumber(@NotNull FileEntryStatus entry) {
    if (entry == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return entry.getWorkingRevision();
  }
}
