package talvatra;

import java.util.Comparator;

/**
 * Orders the changed paths of a revision by path, so a folder comes before the paths inside it.
 */
class MergeRecordPathComparator implements Comparator {

  /**
   * Only the paths count, so two records of the same path compare as equal.
   */
  public int comparePaths(MergeRecord r1, MergeRecord r2) {
    return PathOrder.INSTANCE.compare(r1.getPath(), r2.getPath());
  }

  public int compare(Object o1, Object o2) {
    // Any argument that is not a MergeRecord throws ClassCastException.
    return comparePaths((MergeRecord) o1, (MergeRecord) o2);
  }
}
