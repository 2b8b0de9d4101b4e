package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Time column that reads the commit date of each log row.
 */
public final class DateColumn2 extends DateTimeFormatter {
  public DateColumn2(@NotNull FormatSettingsSource formatSettingsSource) {
    super(LogStrings.getTimeLabel(), formatSettingsSource);
  }

  protected Date getDate(RevisionHolder2 zz) {
    return zz.getRevisionInfo().getDate();
  }

  @Override
  protected Date getDateValue(Object element) {
    return this.getDate((RevisionHolder2) element);
  }
}
