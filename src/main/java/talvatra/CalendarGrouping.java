package talvatra;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

/**
 * One group per period (today, yesterday, this week ...), the latest period first.
 */
final class CalendarGrouping extends EntryGrouping {
  private final TimeGrouping timeGrouping;

  CalendarGrouping(@NotNull TimeGrouping timeGrouping) {
    this.timeGrouping = timeGrouping;
  }

  @NotNull
  protected Comparable getKey(@NotNull EntryNode entry) {
    // The key is the bucket number, so all entries of one period share a group.
    return new Integer(timeGrouping.getBucket(entry));
  }

  @NotNull
  protected String getLabel(@NotNull EntryNode entry, @NotNull DateFormat format) {
    // The date format is not used; the label comes from the bucket alone.
    return timeGrouping.getLabel(timeGrouping.getBucket(entry));
  }
}
