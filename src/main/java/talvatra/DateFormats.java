/*
 * Immutable holder of three DateFormat objects and a pattern name, all fixed at construction and
 * exposed through ConfiguredDateFormats. Each getter returns a field as it is.
 */
package talvatra;

import java.text.DateFormat;

class DateFormats
implements ConfiguredDateFormats
{
  final DateFormat dateFormat;
  final DateFormat timeFormat;
  final DateFormat dateTimeFormat;
  /**
   * Returned unchanged by getDateTimePattern.
   */
  final String formatName;
  final AppPreferences owner;

  DateFormats(AppPreferences owner, DateFormat dateFormat, DateFormat timeFormat, DateFormat dateTimeFormat, String formatName) {
    this.owner = owner;
    this.dateFormat = dateFormat;
    this.timeFormat = timeFormat;
    this.dateTimeFormat = dateTimeFormat;
    this.formatName = formatName;
  }

  public DateFormat getDateTimeFormat() {
    return dateFormat;
  }

  public DateFormat getTimeFormat() {
    return timeFormat;
  }

  public DateFormat getDateFormat() {
    return dateTimeFormat;
  }

  public String getDateTimePattern() {
    return formatName;
  }
}
