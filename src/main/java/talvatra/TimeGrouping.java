package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The period of a revision's date, as of the moment it is asked.
 */
final class TimeGrouping {
  private final TimeBucketer bucketer;

  TimeGrouping(@NotNull TimeBucketer bucketer) {
    this.bucketer = bucketer;
  }

  int getBucket(@NotNull EntryNode entry) {
    // The clock is read on each call, so an entry's bucket can change as time passes.
    return bucketer.getBucket(entry.getDate(), System.currentTimeMillis());
  }

  @NotNull
  String getLabel(int bucket) {
    return bucketer.getLabel(bucket);
  }
}
