/*
 * Keeps values ordered by key in a TreeMap and returns the value of the greatest key. Putting a
 * null value removes the key rather than storing null.
 */
package talvatra;

import java.util.SortedMap;
import java.util.TreeMap;

public final class SortedValueMap {
  private final SortedMap map = new TreeMap();
  public SortedValueMap() {
  }
  public void put(Comparable key, Object value) {
    if (key == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (value != null) {
      map.put(key, value);
    }
    else {
      map.remove(key);
    }
  }
  /**
   * Null values are never stored, so a null result means the map is empty.
   */
  public Object lastValue() {
    if (map.isEmpty()) {
      return null;
    }
    return map.get(map.lastKey());
  }
}
