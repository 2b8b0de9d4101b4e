package talvatra;

import java.util.Comparator;

/**
 * Orders revision properties by revision number; reversed puts the highest revision first.
 */
final class RevisionPropertiesComparator implements Comparator {
  private final boolean reversed;

  RevisionPropertiesComparator(boolean reversed) {
    this.reversed = reversed;
  }

  public int compareRevisions(RevisionProperties r1, RevisionProperties r2) {
    // With reversed set, revisions 3 and 8 sort as 8 before 3.
    return CompareUtils.compareDirected(CompareUtils.compareLongs(r1.getRevision(), r2.getRevision()), reversed);
  }

  /**
   * Both arguments must be RevisionProperties, or the cast fails.
   */
  public int compare(Object o1, Object o2) {
    return compareRevisions((RevisionProperties) o1, (RevisionProperties) o2);
  }
}
