package talvatra;

import java.util.Comparator;

public final class ChainedComparator implements Comparator {
  private final Comparator[] comparators;
  /**
   * Requires at least two comparators; further ones act as tie breakers.
   */
  public ChainedComparator(Comparator comparator1, Comparator comparator2, Comparator... invertedComparator) {
    if (comparator1 == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (comparator2 == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    comparators = new Comparator[2 + invertedComparator.length];
    comparators[0] = comparator1;
    comparators[1] = comparator2;
    // Copies the extra comparators so later changes to the caller's array do not affect ordering.
    System.arraycopy(invertedComparator, 0, comparators, 2, invertedComparator.length);
  }
  /**
   * First comparator with a nonzero result decides; 0 only if all report equal.
   */
  public int compare(Object o1, Object o2) {
    Comparator[] comparators1 = comparators;
    for (int i = 0; i < comparators1.length; i++) {
      Comparator comparator = comparators1[i];
      int i1 = comparator.compare(o1, o2);
      if (i1 != 0) {
        return i1;
      }
    }
    return 0;
  }
}
