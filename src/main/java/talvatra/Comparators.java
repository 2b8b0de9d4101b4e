package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers for comparators.
 */
public final class Comparators {
  private Comparators() {
  }

  /**
   * Orders as the given comparator does; objects it ties that are not equal are ordered by their
   * text, so a sorted set keeps them all.
   */
  @NotNull
  public static Comparator stable(@NotNull final Comparator comparator) {
    return new Comparator() {
      public int compare(Object o1, Object o2) {
        final int result = comparator.compare(o1, o2);
        // Equal objects keep a zero result. Unequal ties are ordered by String.valueOf, so two
        // objects with the same text still tie.
        if (result != 0 || o1.equals(o2)) {
          return result;
        }
        return String.valueOf(o1).compareTo(String.valueOf(o2));
      }
    };
  }
}
