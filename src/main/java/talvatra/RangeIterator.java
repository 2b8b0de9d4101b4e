package talvatra;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Walks a collection and reports, before each item, how many of all items were passed.
 */
public final class RangeIterator implements Iterator {
  private final Iterator iterator;
  private final ProgressLog progress;
  private final int total;
  private int index;

  public RangeIterator(@NotNull Collection collection, @NotNull ProgressLog progress) {
    this.iterator = collection.iterator();
    this.total = collection.size();
    this.progress = progress;
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }

  public Object next() {
    final Object next = iterator.next();
    progress.reportProgress(index, total);
    index++;
    return next;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }
}
