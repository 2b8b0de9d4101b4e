/*
 * Orders RevisionProperties by revision number, with CompareUtils.compareDirected applying the
 * ascending flag; compare casts both arguments, so other types throw ClassCastException.
 */
package talvatra;

import java.util.Comparator;

public final class LogEntryComparator implements Comparator {
  private final boolean ascending;

  public LogEntryComparator(boolean ascending) {
    this.ascending = ascending;
  }

  public int compareRevisions(RevisionProperties r1, RevisionProperties r2) {
    return CompareUtils.compareDirected(CompareUtils.compareLongs(r1.getRevision(), r2.getRevision()), ascending);
  }

  public int compare(Object o1, Object o2) {
    return compareRevisions((RevisionProperties) o1, (RevisionProperties) o2);
  }
}
