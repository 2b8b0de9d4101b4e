package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column that shows the location URL in decoded form.
 */
class WatchedLocationUrlColumn extends WatchedLocationColumn {
  final WatchedLocationsPanel panel;

  WatchedLocationUrlColumn(WatchedLocationsPanel panel, String columnHeader) {
    super(panel, columnHeader);
    this.panel = panel;
  }

  @Override
  public String getLocationText(@NotNull TransactionLocation location) {
    // Decoded form, the same form the dialog shows in its URL field and parses back.
    return location.getUrl().getDecodedUrl();
  }
}
