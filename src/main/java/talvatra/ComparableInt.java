/*
 * Wraps an int so it can be ordered and used as a hash key. Ordering, equality and hash code all
 * depend only on the wrapped value.
 */
package talvatra;

public class ComparableInt implements Comparable {

  private final int value;
  public ComparableInt(int i) {
    value = i;
  }
  public int compareValue(ComparableInt other) {
    return CompareUtils.compareInts(value, other.value);
  }

  public int hashCode() {
    return value;
  }
  public boolean equals(Object other) {
    if (other == null || !(other instanceof ComparableInt)) {
      return false;
    }
    return value == ((ComparableInt) other).value;
  }
  /**
   * The cast throws ClassCastException for anything but a ComparableInt, and a null argument fails
   * when compareValue reads its value.
   */
  public int compareTo(Object other) {
    return compareValue((ComparableInt) other);
  }
}
