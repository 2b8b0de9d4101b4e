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
  private final ProjectWorkingCopies sourceTree;

  public FilteredChildLister(ProjectWorkingCopies sourceTree)
  {
    this.sourceTree = sourceTree;
  }

  public List listChildren(DirectoryNodeStatus node)
  {
    // The returned list is a copy of the node's loaded subdirectories, filtered in place.
    List list = new ArrayList(node.getModel().getSubdirectories(node.getPath()));
    Iterator iterator = list.iterator();
    do
    {
      if (!iterator.hasNext())
        break;
      if (!isSelectable((DirectoryNodeStatus) iterator.next()))
        iterator.remove();
    } while (true);
    return list;
  }

  private boolean isSelectable(DirectoryNodeStatus node)
  {
    // Nodes without a status are never offered.
    if (!node.hasStatus())
      return false;
    StatusCategory status = node.getStatus();
    return status.isPersistent() && status != StatusCategory.MISSING && status != StatusCategory.DELETED;
  }

  public List listChildren(Object obj)
  {
    return listChildren((DirectoryNodeStatus) obj);
  }
}
