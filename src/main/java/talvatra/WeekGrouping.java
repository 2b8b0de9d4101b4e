package talvatra;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * One group per calendar week, named after its first day, the latest week first.
 */
final class WeekGrouping extends EntryGrouping {

  @NotNull
  protected Comparable getKey(@NotNull EntryNode entry) {
    // Negated so that ascending key order puts the latest week first.
    return new Long(-getWeekStart(entry.getDate()));
  }

  @NotNull
  protected String getLabel(@NotNull EntryNode entry, @NotNull DateFormat format) {
    return "Week of " + format.format(new Date(getWeekStart(entry.getDate())));
  }

  /**
   * The start of the week that holds the date, in the default time zone and locale.
   */
  private static long getWeekStart(long date) {
    final Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(DayGrouping.getDayStart(date));
    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
    // Setting the day of week can land after the date; one week back then gives the start of the
    // week that holds it.
    if (calendar.getTimeInMillis() > date) {
      calendar.add(Calendar.WEEK_OF_YEAR, -1);
    }
    return calendar.getTimeInMillis();
  }
}
