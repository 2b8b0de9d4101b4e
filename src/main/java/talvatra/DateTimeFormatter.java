/*
 * Base formatter that fetches the date-time and time formats from the source once, in the
 * constructor, and formats every date with those same objects. A format the source hands out later
 * is not picked up.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

public abstract class DateTimeFormatter extends FormatterBase {
	protected DateTimeFormatter(String prefix, FormatSettingsSource formatSettingsSource) {
		super(prefix, formatSettingsSource.getSettings());

		if(prefix == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}
		if(formatSettingsSource == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		ConfiguredDateFormats dateFormats = formatSettingsSource.getDateFormats();
		dateTimeFormat = dateFormats.getDateTimeFormat();
		timeFormat = dateFormats.getTimeFormat();
	}

	public final String formatDateTime(Date date) {
		return dateTimeFormat.format(date);
	}

	public final String formatTime(Date date) {
		return timeFormat.format(date);
	}

	private final DateFormat dateTimeFormat;
	private final DateFormat timeFormat;
}
