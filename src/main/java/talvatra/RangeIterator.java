package talvatra;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Walks a collection and reports, before each item, how many of all items were passed; progress
 * reported to it is shown within the share of the current item.
 */
public final class RangeIterator implements Iterator, ProgressLog {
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
    // Reported before index grows, so with three items the steps are 0/3, 1/3 and 2/3.
    progress.reportProgress(index, total);
    index++;
    return next;
  }

  /**
   * Progress within the item last handed out, shown as that item's share of the whole.
   */
  public void setProgress(long current, long stepTotal) {
    // index - 1 is the item last handed out, clamped to 0 before the first next; the second of
    // four items maps to the range 1 to 2 of 4.
    final int step = Math.max(0, index - 1);
    RevisionRangeFactory.createRange(progress, step, step + 1, total).setProgress(current, stepTotal);
  }

  public void setMessage(String message) {
    progress.setMessage(message);
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }
}
