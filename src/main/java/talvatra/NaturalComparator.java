package talvatra;

import java.util.Comparator;

/**
 * Nulls sort after all non-null values despite the method name; elements must be Comparable.
 */
public final class NaturalComparator implements Comparator {
  public int compareNullsFirst(Comparable c1, Comparable c2) {
    return CompareUtils.compareNullsFirst(c1, c2);
  }
  public int compare(Object o1, Object o2) {
    return compareNullsFirst((Comparable) o1, (Comparable) o2);
  }
}
