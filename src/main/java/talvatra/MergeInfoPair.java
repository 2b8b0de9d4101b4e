/*
 * Holds the two merge-info maps that MergeInfoCache writes and reads as one record. Both maps are
 * kept by reference in final fields.
 */
package talvatra;

import java.util.Map;

public class MergeInfoPair {
  private final Map mergeInfo;
  private final Map otherMergeInfo;

  public MergeInfoPair(final Map mergeInfo, final Map otherMergeInfo) {
    this.mergeInfo = mergeInfo;
    this.otherMergeInfo = otherMergeInfo;
  }

  public Map getMergeInfo() {
    return mergeInfo;
  }

  public Map getOtherMergeInfo() {
    return otherMergeInfo;
  }
}
