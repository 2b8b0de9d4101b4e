/*
 * Read-only iterator over a collection's elements. It forwards hasNext and next to the
 * collection's own iterator and refuses remove with UnsupportedOperationException.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class CollectionIterator implements Iterator {
  private final Iterator iterator;
  public CollectionIterator(Collection collection) {
    if (collection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    iterator = collection.iterator();
  }
  public boolean hasNext() {
    return (iterator != null && iterator.hasNext());
  }
  public Object next() {
    if (iterator == null) {
      throw new NoSuchElementException();
    }
    return iterator.next();
  }
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
