package talvatra;

import java.util.Comparator;

/**
 * Orders entries by path only; entries with equal paths compare as equal.
 */
final class EntryPathComparator implements Comparator {
  private final Comparator pathOrder;

  EntryPathComparator() {
    this.pathOrder = PathOrder.create();
  }

  public int comparePaths(final RepositoryEntry left, final RepositoryEntry right) {
		return this.pathOrder.compare(left.getPath(), right.getPath());
	}

  @Override
  public int compare(final Object left, final Object right) {
    // Both arguments must be RepositoryEntry objects; anything else throws ClassCastException.
    return this.comparePaths((RepositoryEntry) left, (RepositoryEntry) right);
  }
}
