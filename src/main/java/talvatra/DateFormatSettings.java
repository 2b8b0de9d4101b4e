/*
 * Holds the date pattern, time pattern and time zone ID, saves and loads them through the settings
 * visitor methods, and builds DateFormat objects from them on demand. Each format is built once
 * and cached until a pattern setter clears the caches it affects. A null pattern is replaced on
 * first use by the locale's short pattern as normalized by DatePatterns, and an empty or null zone
 * ID means the JVM default zone.
 */
package talvatra;

import java.text.DateFormat;
import java.util.TimeZone;

public class DateFormatSettings implements Visitor, ConfiguredDateFormats {
	public void visit(WritableSettings writer) {
		if(writer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		writer.setString("datePattern", datePattern); //$NON-NLS-1$
		writer.setString("timePattern", timePattern); //$NON-NLS-1$
		writer.setString("timeZone", timeZoneId); //$NON-NLS-1$
	}

	public void visit(ReadableSettings reader) {
		if(reader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		// Only the three strings are assigned; formats and a time zone already cached stay in use.
		datePattern = reader.getString("datePattern", (String) null); //$NON-NLS-1$
		timePattern = reader.getString("timePattern", (String) null); //$NON-NLS-1$
		timeZoneId = reader.getString("timeZone", (String) null); //$NON-NLS-1$
	}

	public DateFormat getDateTimeFormat() {
		if(dateTimeFormat == null) {
			dateTimeFormat = DatePatterns.createFormat(getDateTimePattern());

			// A pattern that createFormat can't turn into a format falls back to the locale's
			// default date-time format.
			if(dateTimeFormat == null) {
				dateTimeFormat = DateFormat.getDateTimeInstance();
			}

			// The cached object is whatever DatePatterns.wrap returns for the zone-adjusted
			// format.
			dateTimeFormat = applyTimeZone(dateTimeFormat);
		}
		return dateTimeFormat;
	}

	public DateFormat getDateFormat() {
		if(dateFormat == null) {
			initDatePattern();

			dateFormat = DatePatterns.createFormat(datePattern);
			if(dateFormat == null) {
				dateFormat = DateFormat.getDateInstance();
			}
			dateFormat = applyTimeZone(dateFormat);
		}
		return dateFormat;
	}

	public DateFormat getTimeFormat() {
		if(timeFormat == null) {
			initTimePattern();

			timeFormat = DatePatterns.createFormat(timePattern);
			if(timeFormat == null) {
				timeFormat = DateFormat.getTimeInstance();
			}

			timeFormat = applyTimeZone(timeFormat);
		}
		return timeFormat;
	}

	public String getDateTimePattern() {
		initDatePattern();
		initTimePattern();

		// For example, "yyyy-MM-dd" and "HH:mm:ss" give "yyyy-MM-dd HH:mm:ss".
		return datePattern + ' ' + timePattern;
	}

	public String getDatePattern() {
		initDatePattern();
		return datePattern;
	}

	public void setDatePattern(String pattern_) {
		datePattern = pattern_;

		// The combined format also depends on the date pattern, so both caches are cleared; the
		// time format stays.
		dateFormat = null;
		dateTimeFormat = null;
	}

	public String getTimePattern() {
		initTimePattern();
		return timePattern;
	}

	public void setTimePattern(String pattern_) {
		timePattern = pattern_;

		timeFormat = null;
		dateTimeFormat = null;
	}

	private void initTimePattern() {
		if(timePattern == null) {
			timePattern = DatePatterns.normalizeFormatPattern(DateFormat.getTimeInstance(DateFormat.SHORT),
					"HH:mm:ss"); //$NON-NLS-1$
		}
	}

	private void initDatePattern() {
		if(datePattern == null) {
			datePattern = DatePatterns.normalizeFormatPattern(DateFormat.getDateInstance(DateFormat.SHORT),
					"yyyy-MM-dd"); //$NON-NLS-1$
		}
	}

	private DateFormat applyTimeZone(DateFormat format_) {
		format_.setTimeZone(resolveTimeZone());

		return DatePatterns.wrap(format_);
	}

	private TimeZone resolveTimeZone() {
		if(timeZone == null) {
			if(timeZoneId == null) {
				// Resolved once and cached in timeZone, so a later change to timeZoneId has no
				// effect on this object.
				timeZoneId = ""; //$NON-NLS-1$
			}

			if(timeZoneId.length() > 0) {
				// TimeZone.getTimeZone returns GMT for an ID it does not recognize rather than
				// failing.
				timeZone = TimeZone.getTimeZone(timeZoneId);
			} else {
				timeZone = TimeZone.getDefault();
			}
		}

		return timeZone;
	}

	private String datePattern;
	private String timePattern;

	private String timeZoneId;

	private DateFormat dateTimeFormat;
	private DateFormat dateFormat;
	private DateFormat timeFormat;

	private TimeZone timeZone;
}
