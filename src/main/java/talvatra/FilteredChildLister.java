package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the children of a node, keeping only those with a persistent status
 * other than conflicted or missing.
 */
public final class FilteredChildLister
    implements ChildLister
{
  private final SelectionEvent2 sourceTree;

  public FilteredChildLister(SelectionEvent2 sourceTree)
  {
    this.sourceTree = sourceTree;
  }

  public List listChildren(ChangeNode2 node)
  {
    // The returned list is a copy of the node's loaded subdirectories, filtered in place.
    List list = new ArrayList(node.getModel().getSubdirectories(node.getPath()));
    Iterator iterator = list.iterator();
    do
    {
      if (!iterator.hasNext())
        break;
      if (!isSelectable((ChangeNode2) iterator.next()))
        iterator.remove();
    } while (true);
    return list;
  }

  private boolean isSelectable(ChangeNode2 node)
  {
    // Nodes without a status are never offered.
    if (!node.hasStatus())
      return false;
    StatusCategory status = node.getStatus();
    return status.isPersistent() && status != StatusCategory.MISSING && status != StatusCategory.DELETED;
  }

  public List listChildren(Object obj)
  {
    return listChildren((ChangeNode2) obj);
  }
}
