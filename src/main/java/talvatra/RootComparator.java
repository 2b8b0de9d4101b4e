/*
 * Orders ChangeKey roots by their paths using the collector's comparator; compare casts both
 * arguments, so only ChangeKey instances can be sorted with it.
 */
package talvatra;

import java.util.Comparator;

class RootComparator implements Comparator {
  final StatusRepositoryCollector collector;

  RootComparator(StatusRepositoryCollector collector) {
    this.collector = collector;
  }

  public int compareRoots(ChangeKey o1, ChangeKey o2) {
    return collector.comparator.compare(o1.getPath(), o2.getPath());
  }

  public int compare(Object o1, Object o2) {
    return compareRoots((ChangeKey)o1, (ChangeKey)o2);
  }
}
