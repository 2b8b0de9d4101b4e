/*
 * Base for settings objects that answer each lookup by delegating to a wrapped Context; EMPTY
 * wraps an empty map, so its lookups return null.
 */
package talvatra;

import java.util.Collections;
import java.util.Map;

public abstract class AbstractContext implements Context {

  public static final Context EMPTY = wrapMap(Collections.EMPTY_MAP);
  private final Context context;

  public static Context wrapMap(Map map) {
    return new MapContext(map);
  }

  /**
   * The wrapped context must be non-null because lookup calls it unchecked.
   */
  protected AbstractContext(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.context = context;
      return;
    }
  }

  public Object lookup(String key) {
    return context.lookup(key);
  }
}
