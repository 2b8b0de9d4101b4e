package talvatra;

import java.util.List;
import java.util.Set;

/**
 * Collects changed nodes, and children that are enabled or locked, into the shared set.
 */
final class ConflictCollector
  implements NodeFilter
{
final Set collected;

ConflictCollector(Set collected)
{
  this.collected = collected;
}

public boolean accept(ChangeNode2 info, List children, List mine, ChangeNode2 changed)
{
  if ((info.isLocallyChanged()) || (info.isRemotelyChanged())) {
    this.collected.add(info);
  }
  for (ChangeEntry2 curChild : (List<ChangeEntry2>) children) {
    if ((curChild.isEnabled()) || (curChild.isLocked()))
    {
      this.collected.add(curChild);
    }
  }
  // Returns true so that the visit goes on to the children.
  return true;
}
}
