package talvatra;

/**
 * Supplies an empty LastMergeSource for each "MergeLastSource" registry entry.
 */
final class LastMergeSourceFactory implements NodeCreator {
   public Visitor create() {
      return LastMergeSource.empty();
   }
}
