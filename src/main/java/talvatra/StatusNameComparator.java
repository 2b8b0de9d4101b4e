/*
 * Shared comparator that orders statuses by display name through StringUtil.compareNames. compare
 * casts both arguments to AbstractStatus, so any other element type fails with ClassCastException.
 */
package talvatra;

import com.miratra.app.gui.StringUtil;
import java.util.Comparator;

public final class StatusNameComparator
  implements Comparator
{
  private static final StatusNameComparator INSTANCE = new StatusNameComparator();

  public static StatusNameComparator getInstance()
  {
    return INSTANCE;
  }

  private StatusNameComparator()
  {
  }

  public int compareNames(AbstractStatus q0, AbstractStatus q1)
  {
    return StringUtil.compareNames(q0.getDisplayName(), q1.getDisplayName());
  }

  public int compare(Object o1, Object o2)
  {
    return compareNames((AbstractStatus)o1, (AbstractStatus)o2);
  }

}
