package talvatra;

/**
 * Supplies an empty MergeSource2 for each "MergeLastSource" registry entry.
 */
final class LastMergeSourceFactory implements NodeCreator {
   public Visitor create() {
      return MergeSource2.empty();
   }
}
