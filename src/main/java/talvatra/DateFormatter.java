package talvatra;

import java.text.DateFormat;
import java.util.Date;

/**
 * Adapts a pair of DateFormat instances to the formatter interface.
 */
class DateFormatter implements DateFormatter2 {
    private final DateFormat dateFormat;
    private final DateFormat timeFormat;

    DateFormatter(DateFormats2 dateFormats) {
        this.dateFormat = dateFormats.getDateTimeFormat();
        this.timeFormat = dateFormats.getTimeFormat();
    }

    @Override // talvatra.DateFormatter2
    public String formatShortDate(Date date) {
        return this.dateFormat.format(date);
    }

    @Override // talvatra.DateFormatter2
    public String formatLongDate(Date date) {
        return this.timeFormat.format(date);
    }
}
