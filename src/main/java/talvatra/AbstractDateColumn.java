/*
 * Stores a date computed from an entry status as a long millisecond value under one property name,
 * and reads it back as a Date for formatting. Subclasses supply computeDate, applyStatus writes
 * its result, and getDateValue, called through the DateTimeFormatter superclass, reads the stored
 * value back through readDate.
 */
package talvatra;

import java.util.Date;

import com.miratra.svn.status.VersionedEntryStatus;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNPropertyValue;

abstract class AbstractDateColumn extends DateTimeFormatter implements StatusColumn {
  private final String propertyName;

  protected abstract Date computeDate(VersionedEntryStatus status);

  protected AbstractDateColumn(@NotNull String propertyName, @NotNull String tagName,
                               @NotNull FormatSettingsSource formatSettings) {
    super(tagName, formatSettings);
    this.propertyName = propertyName;
  }

  /**
   * Raw property values are never copied into the reduced set, and returning false reports that
   * nothing was written.
   */
  public final boolean applyProperty(PropertyWriter propertyWriter, String propertyName,
                                     SVNPropertyValue property) {
    return false;
  }

  protected final Date readDate(FileEntryStatus entry) {
    final Long value;
    value = entry.getData().getLongValue(propertyName);
    return value != null ? new Date(value.longValue()) : null;
  }

  public final boolean applyStatus(PropertyWriter writer, VersionedEntryStatus status) {
    final Date date;
    date = computeDate(status);
    // A null date is passed as a null Long, and readDate turns a missing value back into null
    // instead of a date.
    writer.putLong(propertyName, date != null ? new Long(date.getTime()) : null);
    return true;
  }

  @Override
  protected Date getDateValue(Object data) {
    // The formatter's data object must be a FileEntryStatus, or the cast throws
    // ClassCastException.
    return readDate((FileEntryStatus) data);
  }
}
