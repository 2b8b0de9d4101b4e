/*
 * Orders changed-path nodes with folders before files, then by entry name with null names last.
 * compare casts both arguments, so other types throw ClassCastException.
 */
package talvatra;

import java.util.Comparator;

final class RevisionComparator implements Comparator {
  public int compareRevisions(ChangedPathNode n1, ChangedPathNode n2) {
    if (n1.isFolder() && !n2.isFolder()) {
      return -1;
    }

    if (n2.isFolder() && !n1.isFolder()) {
      return 1;
    }

    return CompareUtils.compareNullsLast((Comparable)n1.getEntry().getName(), (Comparable)n2.getEntry().getName());
  }

  public int compare(Object o1, Object o2) {
    return compareRevisions((ChangedPathNode)o1, (ChangedPathNode)o2);
  }
}
