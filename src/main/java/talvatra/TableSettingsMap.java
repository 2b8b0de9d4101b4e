package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.TableColumnSettings;

/**
 * The column settings of the tables, by table id; a table's settings are created when first asked
 * for.
 */
final class TableSettingsMap
{
  /**
   * Insertion order makes write store the ids in first-use order.
   */
  private final Map settingsById = new LinkedHashMap();

  @NotNull
  public TableColumnSettings get(@NotNull String id)
  {
    TableColumnSettings settings = (TableColumnSettings) settingsById.get(id);
    if (settings == null)
    {
      settings = new TableColumnSettings();
      settingsById.put(id, settings);
    }
    return settings;
  }

  public void write(@NotNull String key, @NotNull WritableSettings settings)
  {
    // Ids are stored under the key, and each node under key plus "." plus id; e.g. key tables, id
    // files gives tables.files.
    settings.setStringCollection(key, new ArrayList(settingsById.keySet()));
    for (Iterator iterator = settingsById.entrySet().iterator(); iterator.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) iterator.next();
      settings.setNode(key + "." + entry.getKey(), (Visitor) entry.getValue());
    }
  }

  public void read(@NotNull String key, @NotNull ReadableSettings settings)
  {
    // Clearing first drops every id that is absent from the stored list.
    settingsById.clear();
    for (Iterator iterator = settings.getStringCollection(key, new ArrayList()).iterator(); iterator.hasNext(); )
    {
      String id = (String) iterator.next();
      Visitor node = settings.getNode(key + "." + id, null);
      // An id without a stored node is left out, so get later creates fresh settings for it.
      if (node != null)
      {
        settingsById.put(id, node);
      }
    }
  }
}
