package talvatra;

import java.util.Comparator;

/** Comparator for comparing status entries. */
final class EntryComparator3 implements Comparator {

  /**
   * Orders entries by path only, so two entries with equal paths compare as equal.
   */
  public int compareEntries(final StatusEntry2 a, final StatusEntry2 b) {
    return PathOrder.DEFAULT.compare(a.getPath(), b.getPath());
  }

  @Override
  public int compare(final Object o1, final Object o2) {
    // Throws ClassCastException unless both arguments are StatusEntry2.
    return compareEntries((StatusEntry2)o1, (StatusEntry2)o2);
  }

}
