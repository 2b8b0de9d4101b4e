/*
 * Orders entries for the merged result list: newest date first, then by reference name when the
 * references differ, then by higher revision first.
 */
package talvatra;

import java.util.Comparator;

class ResultOrderComparator implements Comparator {
  final ResultCache owner;

  ResultOrderComparator(ResultCache owner) {
    this.owner = owner;
  }

  public int compareEntries(EntryNode v1, EntryNode v2) {
    // Negating compareLongs reverses it, so a later date sorts earlier.
    int compareTime = -CompareUtils.compareLongs(v1.getDate(), v2.getDate());
    if (compareTime != 0) {
      return compareTime;
    }

    RevisionRef key1 = v1.getRef();
    RevisionRef key2 = v2.getRef();
    // With equal dates, entries from different references are separated by name before their
    // revisions are compared.
    if (!CompareUtils.equal(key1, key2)) {
      return CompareUtils.compareNullsLast((Comparable)key1.getName(), (Comparable)key2.getName());
    }
    return -CompareUtils.compareLongs(v1.getRevision(), v2.getRevision());
  }

  public int compare(Object v1, Object v2) {
    return this.compareEntries((EntryNode) v1, (EntryNode) v2);
  }
}
