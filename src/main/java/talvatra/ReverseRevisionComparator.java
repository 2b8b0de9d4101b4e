/*
 * Sorts entries by revision in descending order, so revision 9 comes before 5; ResultCache uses it
 * for each reference's own list.
 */
package talvatra;

import java.util.Comparator;

class ReverseRevisionComparator implements Comparator {
  final ResultCache owner;

  ReverseRevisionComparator(ResultCache owner) {
    this.owner = owner;
  }

  public int compareEntries(EntryNode v1, EntryNode v2) {
    return -CompareUtils.compareLongs(v1.getRevision(), v2.getRevision());
  }

  public int compare(Object v1, Object v2) {
    return this.compareEntries((EntryNode) v1, (EntryNode) v2);
  }
}
