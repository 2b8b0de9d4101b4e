/*
 * Single shared comparator that orders status entries by their node locations through
 * RepositoryLocationComparator. EditableStatus uses it to keep its children sorted.
 */
package talvatra;

import java.util.Comparator;

class StatusEntryComparator
  implements Comparator
{
  public static final StatusEntryComparator INSTANCE = new StatusEntryComparator();

  private StatusEntryComparator()
  {
  }

  public int compareNodes(StatusEntry q0, StatusEntry q1)
  {
    return RepositoryLocationComparator.INSTANCE.compareLocations(q0.getNode(), q1.getNode());
  }

  public int compare(Object o1, Object o2)
  {
    return compareNodes((StatusEntry)o1, (StatusEntry)o2);
  }
}
