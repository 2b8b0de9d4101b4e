package talvatra;

import java.util.Calendar;

/**
 * Sorts a date into a period relative to today: today, yesterday, this week, last week, this
 * month, last month or older.
 */
final class TimeBucketer {
  private static final String[] LABELS = {"Today", "Yesterday", "This Week", "Last Week", "This Month", "Last Month", "Older"};

  int getBucket(long date, long now) {
    // Uses the default time zone and locale, so the week's first day follows the locale.
    final Calendar start = Calendar.getInstance();
    start.setTimeInMillis(DayGrouping.getDayStart(now));
    if (date >= start.getTimeInMillis()) {
      return 0;
    }
    // Yesterday is the 24-hour span before today's start, on the calendar.
    start.add(Calendar.DAY_OF_MONTH, -1);
    if (date >= start.getTimeInMillis()) {
      return 1;
    }
    start.setTimeInMillis(DayGrouping.getDayStart(now));
    // Moves to the week's first day. If that falls after now, it was the next one, so step back a
    // week.
    start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
    if (start.getTimeInMillis() > now) {
      start.add(Calendar.WEEK_OF_YEAR, -1);
    }
    // The checks go in order, so a date of yesterday stays in bucket 1 even when it is also in
    // this week.
    if (date >= start.getTimeInMillis()) {
      return 2;
    }
    start.add(Calendar.WEEK_OF_YEAR, -1);
    if (date >= start.getTimeInMillis()) {
      return 3;
    }
    start.setTimeInMillis(DayGrouping.getDayStart(now));
    start.set(Calendar.DAY_OF_MONTH, 1);
    if (date >= start.getTimeInMillis()) {
      return 4;
    }
    // One month before the first of this month. Anything earlier is bucket 6.
    start.add(Calendar.MONTH, -1);
    return date >= start.getTimeInMillis() ? 5 : 6;
  }

  String getLabel(int bucket) {
    // bucket must be 0..6, matching the numbers getBucket returns.
    return LABELS[bucket];
  }
}
