/*
 * Holds two memory-only merge info stores, which MergeInfoIndex reads as merged and pending info;
 * clearing and emptiness checks cover both.
 */
package talvatra;

public class MergeInfoCaches {
  private final MergeInfoStore first = new MergeInfoStore(null);
  private final MergeInfoStore second = new MergeInfoStore(null);

  public MergeInfoStore getFirst() {
    return first;
  }

  public MergeInfoStore getSecond() {
    return second;
  }

  public void clearAll() {
    first.clear();
    second.clear();
  }

  public boolean hasEntries() {
    return first.hasEntries() || second.hasEntries();
  }
}
