/*
 * Closed set of three cache modes, each with an identifier returned by toString and a display
 * label returned by getValue; the private constructor prevents other instances.
 */
package talvatra;

import com.miratra.app.gui.Named;

public final class CacheMode
    implements Named
{
  public static final CacheMode DISABLED = new CacheMode("disable-cache", "Disabled");
  public static final CacheMode CACHE_UPDATE = new CacheMode("cache-update", "Enabled with updating");
  public static final CacheMode CACHE_AS_IS = new CacheMode("cache-as-is", "Enabled without updating");
  private final String id;
  private final String label;

  private CacheMode(String id, String label)
  {
    this.id = id;
    this.label = label;
  }

  public String getValue()
  {
    return label;
  }

  @Override
  public String toString()
  {
    return id;
  }
}
