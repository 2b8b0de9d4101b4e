/*
 * Looks up merge info by path revision; MergeInfoStore implements it.
 */
package talvatra;

public interface MergeRange {
  PropertyMergeRanges getInfo(PathRevision revision);
}
