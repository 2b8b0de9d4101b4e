/*
 * Compares revision references only by whether each is in the collector's addedItems set, using
 * CompareUtils.compareTrueFirst; it must be called on the SWT thread, where that set is rebuilt.
 */
package talvatra;

import java.util.Comparator;

import com.miratra.app.gui.SwtThreads;

class WatchedItemComparator implements Comparator<RevisionRef> {
  final WatchedItemsCollector owner;

  WatchedItemComparator(WatchedItemsCollector watchedItemsCollector) {
    this.owner = watchedItemsCollector;
  }

  @Override
  public int compare(RevisionRef m1, RevisionRef m2) {
    SwtThreads.assertSwtThread();

    return CompareUtils.compareTrueFirst(owner.addedItems.contains(m1), owner.addedItems.contains(m2));
  }
}
