/*
 * Sortable table column that shows each SVN location's last-used time through the injected
 * DateFormat and orders rows by that time. formatValue and compare cast their arguments to
 * SvnLocation and delegate to formatDate and compareDates.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

final class DateColumnRenderer extends SortedColumn {
  private final DateFormat dateFormat;

  public DateColumnRenderer(DateFormat dateFormat) {
    super(ColumnFactory.dateTitle());
    if (dateFormat == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.dateFormat = dateFormat;
  }

  public String formatDate(SvnLocation location) {
    if (location == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Date date = location.getLastUsedTime();
    // A location with no last-used time renders as null rather than an empty string.
    if (date == null) {
      return null;
    }
    return dateFormat.format(date);
  }

  public int compareDates(SvnLocation location, SvnLocation otherLocation, boolean ascendingSort) {
    if (location == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (otherLocation == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // The raw comparison is ascending; CompareUtils.compareDirected applies the requested
    // ascendingSort to it.
    return CompareUtils.compareDirected(compareDateValues(location, otherLocation), ascendingSort);
  }

  private int compareDateValues(SvnLocation location, SvnLocation otherLocation) {
    Date sourceDate = location.getLastUsedTime();
    Date destinationDate = otherLocation.getLastUsedTime();
    // When either time is missing, compareNullity decides the order, so a null date never reaches
    // getTime.
    if (sourceDate == null || destinationDate == null) {
      return CompareUtils.compareNullity(sourceDate, destinationDate);
    }
    return CompareUtils.compareLongs(sourceDate.getTime(), destinationDate.getTime());
  }

  @Override
  public String formatValue(Object o) {
    return formatDate((SvnLocation) o);
  }

  public int compare(Object o, Object o1, boolean ascendingSort) {
    return compareDates((SvnLocation) o, (SvnLocation) o1, ascendingSort);
  }
}
