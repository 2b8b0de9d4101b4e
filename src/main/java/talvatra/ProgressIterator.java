/*
 * Iterator over repository locations that reports progress as it advances. Each advance reports
 * the item's position and a status line built from the format and the location's display path. As
 * a ProgressLog, it maps sub-progress within the current item onto the overall range.
 */
package talvatra;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class ProgressIterator implements Iterator, ProgressLog {
  private final Iterator iterator;
  private final ProgressLog progress;
  private final String messageFormat;

  private final int total;
  /**
   * Holds -1 before the first advance, then the zero-based position of the current item.
   */
  private int index = -1;

  public ProgressIterator(@NotNull Collection collection, @NotNull ProgressLog progress, @NotNull String messageFormat) {
    this.iterator = collection.iterator();
    this.total = collection.size();
    this.progress = progress;
    this.messageFormat = messageFormat;
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }

  public RepositoryLocation advance() {
    // Elements must be RepositoryLocation or null; a null element is returned without a status
    // line.
    final RepositoryLocation location = (RepositoryLocation) iterator.next();

    index++;
    // Reported before the item is worked on, so 4 items give 0/4, 1/4, 2/4 and 3/4.
    progress.reportProgress(index, total);
    if (location != null) {
      progress.reportStatus(MessageFormat.format(messageFormat, location.getDisplayPath()));
    }

    return location;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  public void reportProgress(final long current, final long total) {
    Diagnostics.check(current >= 0);
    Diagnostics.check(total >= 0);
    Diagnostics.check(current <= total);

    // With 4 items, at step 3 of 10 inside the item at index 1, this reports 1*10+3 = 13 of 4*10 =
    // 40; advance must have run first.
    progress.reportProgress(index * total + current, this.total * total);
  }

  public void reportStatus(String message) {
    progress.reportStatus(message);
  }

  public Object next() {
    return advance();
  }
}
