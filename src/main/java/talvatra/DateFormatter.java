/*
 * Adapts two configured DateFormat objects to the short/long interface: the short form uses the
 * date-time format and the long form uses the time-only format, both fetched once at construction.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

class DateFormatter implements ShortLongDateFormatter {
    private final DateFormat dateFormat;
    private final DateFormat timeFormat;

    DateFormatter(ConfiguredDateFormats dateFormats) {
        this.dateFormat = dateFormats.getDateTimeFormat();
        this.timeFormat = dateFormats.getTimeFormat();
    }

    @Override // talvatra.ShortLongDateFormatter
    public String formatShortDate(Date date) {
        return this.dateFormat.format(date);
    }

    @Override // talvatra.ShortLongDateFormatter
    public String formatLongDate(Date date) {
        return this.timeFormat.format(date);
    }
}
