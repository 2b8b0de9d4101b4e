/*
 * Orders change items so that MissingItem instances come last, and otherwise by the locations of
 * their entries, using the shared RepositoryLocationComparator.
 */
package talvatra;

import java.util.Comparator;

public final class ChangeItemComparator implements Comparator {
  private static final RepositoryLocationComparator pathComparator = RepositoryLocationComparator.INSTANCE;

  public int compareItems(ChangeItem item1, ChangeItem item2) {
    // MissingItem entries sort after all others
    if (item1 instanceof MissingItem) {
      if (!(item2 instanceof MissingItem)) {
        return 1;
      }
    } else {
      if (item2 instanceof MissingItem) {
        return -1;
      }
    }

    // Both items are in the same category here, so their order depends only on their entries'
    // locations.
    return pathComparator.compareLocations(item1.getEntry().getLocation(), item2.getEntry().getLocation());
  }

  /**
   * Raw Comparator entry point; an argument that is not a ChangeItem causes a ClassCastException.
   */
  public int compare(Object o1, Object o2) {
    return compareItems((ChangeItem)o1, (ChangeItem)o2);
  }
}
