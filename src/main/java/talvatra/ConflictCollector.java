/*
 * Gathers nodes found during a working-copy scan into a set owned by the caller, which
 * MergeTrackingResolver.reload passes in as its root-entry set.
 */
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

public boolean accept(DirectoryNodeStatus info, List children, List mine, DirectoryNodeStatus changed)
{
  if ((info.isLocallyChanged()) || (info.isRemotelyChanged())) {
    this.collected.add(info);
  }
  for (DirectoryNodeStatus curChild : (List<DirectoryNodeStatus>) children) {
    if ((curChild.isSwitched()) || (curChild.isLocked()))
    {
      this.collected.add(curChild);
    }
  }
  // Returns true on every call; a node added more than once is absorbed by the set.
  return true;
}

public boolean visit(ModelNode node, Collection entries, Collection children, ModelNode start)
{
  // Adapts the visitor callback to accept: the node and start are cast to DirectoryNodeStatus,
  // children feed the switched or locked check, and entries go to the mine parameter.
  return accept((DirectoryNodeStatus) node, new ArrayList(children), new ArrayList(entries), (DirectoryNodeStatus) start);
}
}
