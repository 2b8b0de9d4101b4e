/*
 * Base table column for watched locations. Each cell's text comes from getLocationText and is
 * colored when the location is in the panel's set. Rows sort by that text unless a subclass
 * overrides compareLocations.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;
import org.jetbrains.annotations.NotNull;

abstract class WatchedLocationColumn extends ColumnDescriptor {
  final WatchedLocationsPanel panel;

  protected abstract String getLocationText(TransactionLocation transactionLocation);

  protected WatchedLocationColumn(WatchedLocationsPanel panel, String caption) {
    super(caption);
    this.panel = panel;
  }

  @Override
  protected void renderCell(@NotNull Object value, @NotNull StyleSink sink) {
    writeCell((TransactionLocation) value, sink);
  }

  protected void writeCell(@NotNull TransactionLocation location, @NotNull StyleSink settings) {
    // Membership is tested against the set given to the panel; matching locations get a distinct
    // color before their text is appended.
    if (panel.locations.contains(location)) {
      settings.setColor(9);
    }
    settings.append(getLocationText(location));
  }

  public int compare(@NotNull Object row1, @NotNull Object row2, boolean ascending) {
    return compareLocations((TransactionLocation) row1, (TransactionLocation) row2, ascending);
  }

  public int compareLocations(@NotNull TransactionLocation location1, @NotNull TransactionLocation location2, boolean ascending) {
    String text1 = getLocationText(location1);
    String text2 = getLocationText(location2);

    // The identity check covers two nulls or the same string. compareNullity then orders a single
    // null, and that result ignores the ascending flag.
    if (text1 == text2) {
      return 0;
    }

    int delta = CompareUtils.compareNullity(text1, text2);

    if (delta != 0) {
      return delta;
    }

    delta = CompareUtils.compareNaturalIgnoreCase(text1, text2);

    return CompareUtils.compareDirected(delta, ascending);
  }
}
