package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Collects changed nodes, and children that are switched or locked, into the shared set.
 */
final class ConflictCollector
  implements NodeFilter, NodeVisitor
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
  for (ChangeNode2 curChild : (List<ChangeNode2>) children) {
    if ((curChild.isSwitched()) || (curChild.isLocked()))
    {
      this.collected.add(curChild);
    }
  }
  // Returns true so that the visit goes on to the children.
  return true;
}

public boolean visit(ModelNode node, Collection entries, Collection children, ModelNode start)
{
  return accept((ChangeNode2) node, new ArrayList(children), new ArrayList(entries), (ChangeNode2) start);
}
}
