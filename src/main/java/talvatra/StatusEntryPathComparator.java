package talvatra;

import java.util.Comparator;

/** Comparator for comparing status entries. */
final class StatusEntryPathComparator implements Comparator {

  /**
   * Orders entries by path only, so two entries with equal paths compare as equal.
   */
  public int compareEntries(final WorkingCopyEntry a, final WorkingCopyEntry b) {
    // Equal paths compare as 0, so a sorted set keeps only the first entry for each path.
    return PathOrder.DEFAULT.compare(a.getPath(), b.getPath());
  }

  @Override
  public int compare(final Object o1, final Object o2) {
    // Throws ClassCastException unless both arguments are WorkingCopyEntry.
    return compareEntries((WorkingCopyEntry)o1, (WorkingCopyEntry)o2);
  }

}
