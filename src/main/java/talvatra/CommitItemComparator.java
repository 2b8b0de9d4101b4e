/*
 * Orders commit group keys by the minimum revision stored for each in the given map, then by path,
 * then by message, each step going through CompareUtils.compareNullsLast; CommitExecutor sorts its
 * groups with it, which fixes the order in which they are committed.
 */
package talvatra;

import java.util.Comparator;
import java.util.Map;

class CommitItemComparator implements Comparator
{
  final Map revisionsByItem;
  final CommitExecutor owner;

  CommitItemComparator(CommitExecutor owner, Map pathMinRevisions)
  {
    this.owner = owner;
    this.revisionsByItem = pathMinRevisions;
  }

  public int compareItems(final CommitGroupKey lhsPair, final CommitGroupKey rhsPair)
  {
    // first, sort by minimum revision
    final int result = CompareUtils.compareNullsLast((Comparable)this.revisionsByItem.get(lhsPair), (Comparable)this.revisionsByItem.get(rhsPair));

    if (result != 0)
    {
      return result;
    }

    // then sort by paths
    final int framingRes = CompareUtils.compareNullsLast((Comparable)lhsPair.getFirst(), (Comparable)rhsPair.getFirst());

    if (framingRes != 0)
    {
      return framingRes;
    }

    // for the last, sort by message
    return CompareUtils.compareNullsLast((Comparable)lhsPair.getSecond(), (Comparable)rhsPair.getSecond());
  }

  /**
   * Casts both arguments, so any element that is not a CommitGroupKey throws ClassCastException.
   */
  public int compare(Object o, Object o1)
  {
    return this.compareItems((CommitGroupKey)o, (CommitGroupKey)o1);
  }
}
