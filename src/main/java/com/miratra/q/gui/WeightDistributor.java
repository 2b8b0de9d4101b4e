/*
 * Splits a length among items along one axis with a fixed spacing between neighbours, never giving
 * an item less than its preferred size. Extra space is shared in proportion to non-negative
 * weights, or equally when all weights are 0. Subclasses supply the items, sizes and weights.
 * getTotalSize gives the preferred extent, distribute computes sizes for an available length, and
 * moveSash moves space across one separator and stores the resulting sizes as weights.
 */
package com.miratra.q.gui;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import talvatra.Diagnostics;

public abstract class WeightDistributor {

  @NotNull
  protected abstract List getItems();

  protected abstract int getWeight(@NotNull Object item);

  protected abstract void setWeight(@NotNull Object item, int weight);

  protected abstract int getSize(@NotNull Object item);

  private final int spacing;

  protected WeightDistributor(int spacing) {
    this.spacing = spacing;
    // The spacing between items must be positive.
    Diagnostics.check(spacing > 0);
  }

  /**
   * Sum of preferred sizes plus spacing between each pair, or 0 for no items. For example, three
   * items of 10 with spacing 2 give 34.
   */
  public int getTotalSize() {
    List items = getItems();
    if (items.isEmpty()) {
      return 0;
    }
    int result = 0;
    for (Iterator it = items.iterator(); it.hasNext(); ) {
      Object item = it.next();
      result += getSize(item);
    }
    result += (items.size() - 1) * spacing;
    return result;
  }

  /**
   * Returns one size per item, in item order, summing to totalSize minus the gaps, or to the
   * preferred sum if that is larger.
   */
  public int[] distribute(int totalSize) {
    List items = getItems();
    if (items.isEmpty()) {
      return new int[0];
    }

    // Compute and verify sum of optimal 
    int[] optimalSizes = sizesOf(items);
    int optimalSize = sum(optimalSizes);
    // Room for the items is totalSize minus the gaps but never below the preferred sum, so a
    // length that is too short overflows rather than squeezes items.
    int targetSize = Math.max(optimalSize, totalSize - (optimalSizes.length - 1) * spacing);
    int deltaSum = targetSize - optimalSize;
    Diagnostics.check(deltaSum >= 0);

    // With no spare room, the preferred sizes are returned as they are.
    if (deltaSum == 0) {
      return optimalSizes;
    }

    // Compute weight sum
    int weightSum = totalWeight(items);
    // When all weights are 0, each item counts as weight 1 and weightSum becomes the item count.
    boolean dumbMode = weightSum == 0;
    if (dumbMode) {
      weightSum = items.size();
    }

    // Compute weighted sizes 
    int[] weightedSizes = new int[optimalSizes.length];
    int distributedSize = targetSize;
    int resultSum;
    // Each pass gives an item weight*distributedSize/weightSum, raised to its preferred size if
    // smaller. Those raises can overshoot, so distributedSize is cut by the overshoot and the pass
    // repeated. Example: target 100, weights 1 and 4, preferred 30 and 10 give 30+80=110, then
    // 30+72=102 from 90, then 30+70=100 from 88.
    do {
      resultSum = 0;
      for (int i = 0; i < optimalSizes.length; i++) {
        Object item = items.get(i);
        int weight = dumbMode ? 1 : weightOf(item);
        int size = weight * distributedSize / weightSum;
        int optSize = optimalSizes[i];
        if (size > optSize) {
          weightedSizes[i] = size;
        }
        else {
          weightedSizes[i] = optSize;
        }
        resultSum += weightedSizes[i];
      }

      // The exact result: great
      if (resultSum == targetSize) {
        return weightedSizes;
      }

      // Integer division left the total short, so the remaining pixels are added below.
      if (resultSum < targetSize) {
        break;
      }

      // The result is larger than target panel size: 
      // maybe try to reduce it in next step
      distributedSize -= resultSum - targetSize;
    }
    while (distributedSize > 0);

    // The result is smaller than target panel size:
    // distribute remaining pixels by little portions
    int missing = targetSize - resultSum;
    // The shortfall comes from rounding and is under one pixel per item. For example, three equal
    // weights sharing 100 get 33 each, leaving 1.
    Diagnostics.check(missing > 0);
    Diagnostics.check(missing < items.size());

    // Sort by weighted deltas
    Integer[] orderedIndices = new Integer[weightedSizes.length];
    for (int i = 0; i < orderedIndices.length; i++) {
      orderedIndices[i] = new Integer(i);
    }
    // After sorting, each of the first `missing` indices gets one more pixel.
    Arrays.sort(orderedIndices, new SizeComparator(this, dumbMode, items, weightedSizes, weightSum, targetSize));

    // Add missed pixels to exact ones
    for (int i = 0; i < missing; i++) {
      weightedSizes[orderedIndices[i].intValue()]++;
    }

    // Each extra pixel went to a distinct item, so the total now equals the target.
    Diagnostics.check(sum(weightedSizes) == targetSize);
    return weightedSizes;
  }

  /**
   * Moves the separator after item index by delta pixels, taking space only from items above their
   * preferred size. The nearest neighbour gives first, then the items beyond it in turn, and any
   * drag they cannot cover is dropped. The array is changed in place and also returned. Each final
   * size is stored as that item's weight, so later distribute calls keep these proportions.
   */
  public int[] moveSash(int index, int delta, int[] sizes) {
    int i;

    Diagnostics.check(sizes.length > 1);
    Diagnostics.check(index >= 0);
    Diagnostics.check(index < sizes.length - 1);

    List items = getItems();
    int[] optimalSizes = sizesOf(items);
    // A positive delta takes space from the items after the separator and gives it to item index.
    if (delta > 0) {
      for (i = index + 1; delta > 0 && i < sizes.length; i++) {
        // Compute available move
        int available = Math.min(sizes[i] - optimalSizes[i], delta);
        if (available > 0) {
          sizes[i] -= available;
          sizes[index] += available;
          delta -= available;
        }
      }
    }
    else if (delta < 0) {
      delta = -delta;
      for (i = index; delta > 0 && i >= 0; i--) {
        // Compute available move
        int available = Math.min(sizes[i] - optimalSizes[i], delta);
        if (available > 0) {
          sizes[i] -= available;
          sizes[index + 1] += available;
          delta -= available;
        }
      }
    }

    for (i = 0; i < sizes.length; i++) {
      Object item = items.get(i);
      int size = sizes[i];
      // Every size must be positive before it becomes a weight.
      Diagnostics.check(size > 0);
      setWeight(item, size);
    }

    return sizes;
  }

  private int[] sizesOf(List items) {
    int[] result = new int[items.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = getSize(items.get(i));
    }
    return result;
  }

  private int sum(int[] sizes) {
    // Requires at least one size; distribute returns early for an empty list before calling it.
    Diagnostics.check(sizes.length > 0);

    int result = 0;
    for (int i = 0; i < sizes.length; i++) {
      int size = sizes[i];
      result += size;
    }
    return result;
  }

  private int totalWeight(List items) {
    int result = 0;
    for (Iterator it = items.iterator(); it.hasNext(); ) {
      Object item = it.next();
      result += weightOf(item);
    }
    return result;
  }

  /**
   * Every weight read goes through here, so a negative weight fails the check wherever it is used.
   */
  final int weightOf(Object item) {
    int result = getWeight(item);
    Diagnostics.check(result >= 0, "weight must be >= 0");
    return result;
  }
}
