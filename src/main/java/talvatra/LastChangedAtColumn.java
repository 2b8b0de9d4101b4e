/*
 * Date column titled "Last Changed At" that reads each row's date from its revision node and
 * formats it with the given format settings.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class LastChangedAtColumn extends DateTimeFormatter
{
  public LastChangedAtColumn(@NotNull FormatSettingsSource formatSettings)
  {
    super("Last Changed At", formatSettings);
  }

  protected Date getDate(RevisionNode node) {
    return node.getDate();
  }

  @Override
  protected Date getDateValue(Object node) {
    return getDate((RevisionNode)node);
  }
}
