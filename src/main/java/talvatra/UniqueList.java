/*
 * Set whose elements are kept in an ArrayList in insertion order. Membership is checked with
 * equals by a linear scan, so add, contains and remove take time proportional to the size.
 */
package talvatra;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This is a special set implementation which only allows to add an element if it is not yet a element of this list.
 */
public class UniqueList extends AbstractSet {

  private final List items;

  public UniqueList() {
    this(1);
  }

  public UniqueList(int size) {
    this.items = new ArrayList(size);
  }

  public UniqueList(Collection collection) {
    // Elements go through add, so duplicates in the given collection are dropped and the first
    // occurrence keeps its place.
    this();
    addAll(collection);
  }

  /**
   * Returns false and leaves the list unchanged when an equal element is present; otherwise
   * appends at the end.
   */
  public boolean add(Object item) {
    if (items.contains(item))
      return false;
    else
      return this.items.add(item);
  }

  public boolean remove(Object item) {
    return this.items.remove(item);
  }

  public final boolean contains(Object item) {
    //noinspection SuspiciousMethodCalls
    return items.contains(item);
  }

  public final Object[] toArray() {
    return items.toArray();
  }

  public final Object[] toArray(Object array[]) {
    return items.toArray(array);
  }

  public final Iterator iterator() {
    return items.iterator();
  }

  public final int size() {
    return items.size();
  }

  public final boolean isEmpty() {
    return items.isEmpty();
  }

  public final boolean containsAll(Collection collection) {
    return items.containsAll(collection);
  }

  @Override
  public String toString() {
    return items.toString();
  }
}
