package talvatra;

import java.util.Date;

/**
 * Formats dates in a short and a long style.
 */
public interface DateFormatter2 {
    String formatShortDate(Date date);

    String formatLongDate(Date date);
}
