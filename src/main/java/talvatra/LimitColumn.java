/*
 * Table column showing each watched location's revision upper limit as right-aligned text.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class LimitColumn extends WatchedLocationColumn {
  final WatchedLocationsPanel panel;

  LimitColumn(WatchedLocationsPanel panel, String columnHeader) {
    super(panel, columnHeader);
    this.panel = panel;
  }

  @Override
  public String getLocationText(@NotNull TransactionLocation location) {
    return String.valueOf(toTime(location));
  }

  @Override
  public int compareLocations(@NotNull TransactionLocation location1, @NotNull TransactionLocation location2, boolean ascending) {
    // Compares the limits as longs rather than as text, so a limit of 100 sorts after 20 instead
    // of before it. compareDirected then applies the sort direction.
    int delta = CompareUtils.compareLongs(toTime(location1), toTime(location2));
    return CompareUtils.compareDirected(delta, ascending);
  }

  @Override
  public boolean isCellRightAligned() {
    return true;
  }

  private long toTime(TransactionLocation location) {
    return location.getDays().getRevisionUpperLimit();
  }
}
