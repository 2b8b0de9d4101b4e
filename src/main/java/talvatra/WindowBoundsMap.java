package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.DefaultBoundsStore;

/**
 * The bounds of the windows, by window id; a window's bounds are created when first asked for.
 */
final class WindowBoundsMap
{
  /**
   * LinkedHashMap keeps the order ids were first asked for, and write stores them in that order.
   */
  private final Map boundsById = new LinkedHashMap();

  @NotNull
  public DefaultBoundsStore getChild(@NotNull String id)
  {
    DefaultBoundsStore bounds = (DefaultBoundsStore) boundsById.get(id);
    if (bounds == null)
    {
      bounds = new DefaultBoundsStore();
      // Kept on first ask, so every id asked for is written later, even if its bounds were never
      // set.
      boundsById.put(id, bounds);
    }
    return bounds;
  }

  public void write(@NotNull String key, @NotNull WritableSettings settings)
  {
    // The id list goes under key and each window's bounds under key plus "." plus id, e.g. key
    // "windows" and id "log" give "windows.log".
    settings.setStringCollection(key, new ArrayList(boundsById.keySet()));
    for (Iterator iterator = boundsById.entrySet().iterator(); iterator.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) iterator.next();
      ((DefaultBoundsStore) entry.getValue()).write(key + "." + entry.getKey(), settings);
    }
  }

  public void read(@NotNull String key, @NotNull ReadableSettings settings)
  {
    // Cleared first: ids missing from the stored list are dropped, not merged.
    boundsById.clear();
    // A missing list reads as empty and leaves the map empty.
    for (Iterator iterator = settings.getStringCollection(key, new ArrayList()).iterator(); iterator.hasNext(); )
    {
      String id = (String) iterator.next();
      getChild(id).read(key + "." + id, settings);
    }
  }
}
