/*
 * Orders paths of a PropertyMergeRanges by the highest end revision among each path's merge
 * ranges. This lets Collections.max pick the path that was merged most recently.
 */
package talvatra;

import java.util.Comparator;
import java.util.Iterator;

import org.tmatesoft.svn.core.SVNMergeRange;
import org.tmatesoft.svn.core.SVNMergeRangeList;

class LatestRevisionComparator implements Comparator {
  private final PropertyMergeRanges infos;

  public static long maxEndRevision(SVNMergeRangeList source) {
    // A list with no ranges yields -1, so such a path sorts below any path that has a range.
    long result = -1L;
    Iterator iterator = source.getRangesAsList().iterator();

    while (iterator.hasNext()) {
      SVNMergeRange range = (SVNMergeRange)iterator.next();
      result = Math.max(result, range.getEndRevision());
    }

    return result;
  }

  public LatestRevisionComparator(PropertyMergeRanges infos) {
    this.infos = infos;
  }

  public int compareByRevision(String p1, String p2) {
    SVNMergeRangeList ranges1 = infos.getRangeList(p1);
    SVNMergeRangeList ranges2 = infos.getRangeList(p2);
    return CompareUtils.compareLongs(maxEndRevision(ranges1), maxEndRevision(ranges2));
  }

  public int compare(Object o1, Object o2) {
    return compareByRevision((String)o1, (String)o2);
  }
}
