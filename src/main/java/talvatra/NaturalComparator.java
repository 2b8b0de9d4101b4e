package talvatra;

import java.util.Comparator;

/**
 * Nulls sort after all non-null values; elements must be Comparable.
 */
public final class NaturalComparator implements Comparator {
  public int compareNullsLast(Comparable c1, Comparable c2) {
    return CompareUtils.compareNullsLast(c1, c2);
  }
  public int compare(Object o1, Object o2) {
    return compareNullsLast((Comparable) o1, (Comparable) o2);
  }
}
