/*
 * Set view of a CustomHashMap's keys backed directly by the map: size, lookup, removal and
 * clearing go to the map, and iteration walks it with a KeyIterator.
 */
package talvatra;

import java.util.AbstractSet;
import java.util.Iterator;

class MapKeySet extends AbstractSet {
  final CustomHashMap map;

  MapKeySet(CustomHashMap map) {
    this.map = map;
  }

  @Override
  public Iterator<Object> iterator() {
    return new KeyIterator(this.map);
  }

  @Override
  public int size() {
    return this.map.size;
  }

  @Override
  public boolean contains(Object key) {
    return this.map.containsKey(key);
  }

  @Override
  public boolean remove(Object key) {
    // Reports true only when removeEntry found and removed an entry for the key.
    return CustomHashMap.removeEntry(this.map, key) != null;
  }

  @Override
  public void clear() {
    this.map.clear();
  }
}
