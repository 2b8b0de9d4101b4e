package talvatra;

import java.util.Date;

/**
 * Formats dates in a short and a long style.
 */
public interface ShortLongDateFormatter {
    String formatShortDate(Date date);

    String formatLongDate(Date date);
}
