/*
 * Keeps pairs of revision and merge info ordered by revision. Each new pair is placed at its
 * sorted position through CollectionUtils.insertSorted.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class RevisionEntryList {
  private final List list = new ArrayList();

  public RevisionEntryList() {
    
  }

  public void insert(long revision, PropertyMergeRanges delta) {
    RevisionDeltaEntry entry = new RevisionDeltaEntry(revision, delta);
    Comparator comparator = new RevisionEntryComparator(this);
    CollectionUtils.insertSorted(list, entry, comparator, true);
  }
}
