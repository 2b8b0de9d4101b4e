/*
 * Stateless comparator shared through INSTANCE that orders PathRevision values by revision and
 * compares paths with the default path order only when the revisions are equal.
 */
package talvatra;

import java.util.Comparator;

public class PathRevisionComparator
    implements Comparator {
  public static final Comparator INSTANCE = new PathRevisionComparator();

  private PathRevisionComparator() {
  }

  public int compareByRevisionThenPath(PathRevision p1, PathRevision p2) {
    int revisionResult = CompareUtils.compareLongs(p1.getRevision(), p2.getRevision());
    if (revisionResult != 0) {
      return revisionResult;
    }
    return PathOrder.DEFAULT.compare(p1.getPath(), p2.getPath());
  }

  public int compare(Object o1, Object o2) {
    // Arguments that are not PathRevision fail the cast with a ClassCastException.
    return compareByRevisionThenPath((PathRevision)o1, (PathRevision)o2);
  }
}
