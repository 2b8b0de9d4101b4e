package talvatra;

import java.util.Comparator;

final class RevisionRefNameComparator implements Comparator {
  /**
   * Orders refs by name using natural ordering that ignores case.
   */
  public int compareByKey(RevisionRef k1, RevisionRef k2) {
    // Both refs must be non-null, since each one's name is read.
    return CompareUtils.compareNaturalIgnoreCase(k1.getName(), k2.getName());
  }

  public int compare(Object k1, Object k2) {
    return this.compareByKey((RevisionRef)k1, (RevisionRef)k2);
  }
}
