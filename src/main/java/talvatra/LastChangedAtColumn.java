package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Column showing the last-changed date, formatted according to the given settings.
 */
final class LastChangedAtColumn extends DateTimeFormatter
{
  public LastChangedAtColumn(@NotNull FormatSettingsSource paramFormatSettingsSource)
  {
    super("Last Changed At", paramFormatSettingsSource);
  }

  protected Date getDate(RevisionNode paramRevisionNode) {
    return paramRevisionNode.getDate();
  }

  @Override
  protected Date getDateValue(Object paramObject) {
    return getDate((RevisionNode)paramObject);
  }
}
