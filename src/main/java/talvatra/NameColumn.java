/*
 * Table column showing a watched location's name, sorted by the base column's case-insensitive
 * natural text order.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class NameColumn extends WatchedLocationColumn {
  final WatchedLocationsPanel panel;

  NameColumn(WatchedLocationsPanel panel, String columnHeader) {
    super(panel, columnHeader);
    this.panel = panel;
  }

  @Override
  public String getLocationText(@NotNull TransactionLocation location) {
    return location.getName();
  }
}
