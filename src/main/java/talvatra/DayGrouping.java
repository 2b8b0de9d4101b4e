package talvatra;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * One group per day, the latest day first.
 */
final class DayGrouping extends EntryGrouping {

  @NotNull
  protected Comparable getKey(@NotNull EntryNode entry) {
    // Negated so that ascending key order puts the latest day first.
    return new Long(-getDayStart(entry.getDate()));
  }

  @NotNull
  protected String getLabel(@NotNull EntryNode entry, @NotNull DateFormat format) {
    return format.format(new Date(getDayStart(entry.getDate())));
  }

  static long getDayStart(long date) {
    // Calendar.getInstance uses the default time zone, so day boundaries follow local midnight.
    final Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(date);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }
}
