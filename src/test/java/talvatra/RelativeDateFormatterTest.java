package talvatra;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class RelativeDateFormatterTest {
    /**
     * Fixed strings show which branch was taken: "date+time" for a plain date, "time" after the
     * Today or Yesterday name.
     */
    private static final ShortLongDateFormatter FORMATS = new ShortLongDateFormatter() {
        public String formatShortDate(Date date) {
            return "date+time";
        }

        public String formatLongDate(Date date) {
            return "time";
        }
    };

    /**
     * The hour is set before days are added, so 0 and 23 test both ends of the target day.
     */
    private static Date daysFromToday(int days, int hour) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    @Test
    public void onlyTodayAndYesterdayAreNamed() {
        final RelativeDateFormatter formatter = new RelativeDateFormatter();
        assertEquals("Today time", formatter.format(daysFromToday(0, 0), FORMATS));
        assertEquals("Yesterday time", formatter.format(daysFromToday(-1, 23), FORMATS));
        assertEquals("Yesterday time", formatter.format(daysFromToday(-1, 0), FORMATS));
        assertEquals("date+time", formatter.format(daysFromToday(-2, 23), FORMATS));
        // Tomorrow is not named; it falls back to the short form.
        assertEquals("date+time", formatter.format(daysFromToday(1, 0), FORMATS));
    }
}
