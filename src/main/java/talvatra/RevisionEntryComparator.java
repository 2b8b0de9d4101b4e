/*
 * Orders RevisionDeltaEntry objects by revision number alone, ignoring their merge info, so
 * RevisionEntryList can insert entries in sorted order.
 */
package talvatra;

import java.util.Comparator;

class RevisionEntryComparator implements Comparator {
  final RevisionEntryList list;

  RevisionEntryComparator(RevisionEntryList list) {
    this.list = list;
  }

  public int compareRevisions(RevisionDeltaEntry k1, RevisionDeltaEntry k2) {
    return CompareUtils.compareLongs(k1.getRevision(), k2.getRevision());
  }

  public int compare(Object o1, Object o2) {
    return compareRevisions((RevisionDeltaEntry)o1, (RevisionDeltaEntry)o2);
  }
}
