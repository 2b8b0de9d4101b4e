package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class PathTreeChildLister implements ChildLister {
  final PathTreeModel owner;

  PathTreeChildLister(PathTreeModel owner) {
    this.owner = owner;
  }

  /**
   * An unresolved entry shows its resolved entry as its only child. Otherwise file children that
   * have no entry, or that the directory filter hides, are dropped. Other parents get a modifiable
   * copy of their children.
   */
  public List getChildren(ViewNode parent) {
    if (parent instanceof WorkingFileNode) {
      final DirectoryNodeStatus copyTarget = ((WorkingFileNode)parent).getEntry();
      // Only an unresolved entry is replaced; a resolved one falls through and lists its own
      // children.
      if (copyTarget != null && !copyTarget.isResolved()) {
        final WorkingFileNode nestedFileNode = WorkingFileNode.forEntry(copyTarget.getResolvedEntry());
        return Collections.singletonList(nestedFileNode);
      }
      final List items = new ArrayList();
      final Iterator it = parent.getChildren().iterator();
      while (it.hasNext()) {
        // Every child of a WorkingFileNode must itself be one, or this cast fails.
        final WorkingFileNode fileNode = (WorkingFileNode)it.next();
        final DirectoryNodeStatus node = fileNode.getEntry();
        if (node != null && owner.isNodeVisible(node)) {
          items.add(fileNode);
        }
      }
      return items;
    } else {
      // A copy, so callers may change the list without touching the node's own children.
      return new ArrayList(parent.getChildren());
    }
  }

  public int compareNames(String s1, String s2) {
    return NodeNameProvider.compare(s1, s2);
  }

  public List listChildren(Object rootNode) {
    // rootNode must be a ViewNode.
    return getChildren((ViewNode)rootNode);
  }
}
