package talvatra;

import java.util.Comparator;

/**
 * Each instance orders statuses by node location through the shared RepositoryLocationComparator. Node may
 * be null, because getNode is nullable.
 */
public final class StatusNodeComparator
  implements Comparator
{
  private final RepositoryLocationComparator nodeComparator = RepositoryLocationComparator.INSTANCE;

  public int compareNodes(AbstractStatus q0, AbstractStatus q1)
  {
    return nodeComparator.compareLocations(q0.getNode(), q1.getNode());
  }

  public int compare(Object o1, Object o2)
  {
    return compareNodes((AbstractStatus)o1, (AbstractStatus)o2);
  }
}
