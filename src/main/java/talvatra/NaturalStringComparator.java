/*
 * Adapts CompareUtils' case-ignoring natural string order to Comparator, so arguments must be
 * non-null Strings.
 */
package talvatra;

import java.util.Comparator;

final class NaturalStringComparator implements Comparator {
  public int compareStrings(String s1, String s2) {
    return CompareUtils.compareNaturalIgnoreCase(s1, s2);
  }
  public int compare(Object o1, Object o2) {
    return compareStrings((String) o1, (String) o2);
  }
}
