/*
 * Wraps a list of items; getItems gives a read-only view of the same list, and containsAllOf tests
 * whether this list holds every item of another, ignoring order and repeats.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

public final class PropertyFilter {
  private final List items;

  public PropertyFilter(List items) {
    this.items = items;
  }

  public List getItems() {
    return Collections.unmodifiableList(items);
  }

  public boolean containsAllOf(PropertyFilter other) {
    return items.containsAll(other.items);
  }
}
