/*
 * Turns an iterable of Range objects into two-element arrays holding each entry and its partner.
 * next simply returns nextPair, an element that isn't a Range fails on the cast, and removal is
 * unsupported.
 */
package talvatra;

import java.util.Iterator;

final class EntryPairIterator implements Iterator {
  private final Iterator iterator;

  public EntryPairIterator(Iterable iterable) {
    if (iterable == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.iterator = iterable.iterator();
    }
  }

  public boolean hasNext() {
    return this.iterator.hasNext();
  }

  public Range[] nextPair() {
    Range entry = (Range)this.iterator.next();
    return new Range[]{entry, entry.getPartner()};
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  public Object next() {
    return this.nextPair();
  }
}
