/*
 * Context that answers lookups from the given map, which is held without copying.
 */
package talvatra;

import java.util.Map;

final class MapContext implements Context {
  final Map map;

  MapContext(Map map) {
    this.map = map;
  }

  public Object lookup(String key) {
    return map.get(key);
  }
}
