/*
 * Orders item indices for WeightDistributor's leftover-pixel step. An index comes first when one
 * extra pixel leaves its share closest to its weighted ideal. Ties go to the larger weight, then
 * to the higher index.
 */
package com.miratra.q.gui;

import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import talvatra.CompareUtils;

class SizeComparator implements Comparator {

  final boolean uniform;

  @NotNull
  final List items;

  final int[] sizes;
  final int totalWeight;
  final int totalSize;
  final WeightDistributor owner;

  SizeComparator(WeightDistributor owner_, final boolean uniform_, final List items_, final int[] sizes_, final int totalWeight_, final int totalSize_) {
    this.owner = owner_;
    this.uniform = uniform_;
    this.items = items_;
    this.sizes = sizes_;
    this.totalWeight = totalWeight_;
    this.totalSize = totalSize_;
  }

  public int compareItems(Integer i1, Integer i2) {
    int index1 = i1.intValue();
    int index2 = i2.intValue();

    // In uniform mode every item counts as weight 1, matching distribute's equal-share fallback.
    int weight1 = uniform ? 1 : owner.weightOf(items.get(index1));
    int weight2 = uniform ? 1 : owner.weightOf(items.get(index2));

    // First, observe ratio delta
    int deltaSum1 = (sizes[index1] + 1) * totalWeight - weight1 * totalSize;
    int deltaSum2 = (sizes[index2] + 1) * totalWeight - weight2 * totalSize;
    int result = CompareUtils.compareInts(Math.abs(deltaSum1), Math.abs(deltaSum2));
    if (result != 0) {
      return result; 
    }
    
    // If ratios are equal, observe weight and index
    result = -CompareUtils.compareInts(weight1, weight2);
    if (result != 0) {
      return result; 
    }
    return -CompareUtils.compareInts(index1, index2);
  }

  public int compare(Object o1, Object o2) {
    return compareItems((Integer)o1, (Integer)o2);
  }
}
