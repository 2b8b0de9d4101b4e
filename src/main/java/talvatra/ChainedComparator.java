/*
 * Combines two or more comparators into one ordering. Each pair is compared by the first
 * comparator, and a later comparator is consulted only when every earlier one returned zero.
 */
package talvatra;

import java.util.Comparator;

public final class ChainedComparator implements Comparator {
  private final Comparator[] comparators;
  public ChainedComparator(Comparator first, Comparator second, Comparator... tieBreakers) {
    if (first == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (second == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // Slots 0 and 1 hold the two required comparators and the varargs tie-breakers are copied
    // after them, so two tie-breakers give an array of length 4.
    comparators = new Comparator[2 + tieBreakers.length];
    comparators[0] = first;
    comparators[1] = second;
    System.arraycopy(tieBreakers, 0, comparators, 2, tieBreakers.length);
  }
  public int compare(Object o1, Object o2) {
    Comparator[] comparators1 = comparators;
    for (int i = 0; i < comparators1.length; i++) {
      Comparator comparator = comparators1[i];
      int result = comparator.compare(o1, o2);
      // The first nonzero result decides. If every comparator returns 0, the objects compare
      // equal.
      if (result != 0) {
        return result;
      }
    }
    return 0;
  }
}
