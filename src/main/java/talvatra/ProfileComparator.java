/*
 * Orders repository locations by their repository URL through the shared location comparator, so
 * profile lists can be sorted.
 */
package talvatra;

import java.util.Comparator;

final class ProfileComparator implements Comparator {
  public int compareProfiles(SvnLocation profileA, SvnLocation profileB) {
    return LocationComparator.INSTANCE.compare(profileA.getRepository(), profileB.getRepository());
  }

  public int compare(Object o1, Object o2) {
    return this.compareProfiles((SvnLocation) o1, (SvnLocation) o2);
  }
}
