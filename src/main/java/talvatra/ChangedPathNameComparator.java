/*
 * Orders MergeRecord objects by getName() through CompareUtils.compareNullsLast; compare casts
 * both arguments, so any other element type throws ClassCastException.
 */
package talvatra;

import java.util.Comparator;

public final class ChangedPathNameComparator implements Comparator {
  public int compareNames(MergeRecord c1, MergeRecord c2) {
    return CompareUtils.compareNullsLast(c1.getName(), c2.getName());
  }

  public int compare(Object o1, Object o2) {
    return compareNames((MergeRecord) o1, (MergeRecord) o2);
  }
}
