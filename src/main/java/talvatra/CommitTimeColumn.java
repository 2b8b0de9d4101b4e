package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Time column that reads the commit date of each log row.
 */
public final class CommitTimeColumn extends DateTimeFormatter {
  public CommitTimeColumn(@NotNull FormatSettingsSource formatSettingsSource) {
    super(LogStrings.getTimeLabel(), formatSettingsSource);
  }

  /**
   * Uses the date of the revision, so all rows of one revision show the same time.
   */
  protected Date getDate(RevisionPropertiesSource zz) {
    return zz.getRevisionInfo().getDate();
  }

  @Override
  protected Date getDateValue(Object element) {
    // Elements must be RevisionPropertiesSource, or the cast throws.
    return this.getDate((RevisionPropertiesSource) element);
  }
}
