package talvatra;

import java.text.DateFormat;

/**
 * Access to the configured date, time and combined formats.
 */
public interface ConfiguredDateFormats {
	/**
	 * DateFormat is not thread-safe, so one instance must not be used from several threads at
	 * once.
	 */
	DateFormat getDateFormat();

	DateFormat getDateTimeFormat();

	String getDateTimePattern();

	DateFormat getTimeFormat();
}
