/*
 * Live view of a CustomHashMap's values. Iteration uses NodeIterator, size reads the map's size
 * field, and contains and clear act on the map itself.
 */
package talvatra;

import java.util.AbstractCollection;
import java.util.Iterator;

class MapValues extends AbstractCollection {
  final CustomHashMap map;

  MapValues(CustomHashMap map) {
    super();
    this.map = map;
  }

  @Override
  public Iterator iterator() {
    return new NodeIterator(this.map);
  }

  @Override
  public int size() {
    return this.map.size;
  }

  @Override
  public boolean contains(Object o) {
    return this.map.containsValue(o);
  }

  @Override
  public void clear() {
    this.map.clear();
  }
}
