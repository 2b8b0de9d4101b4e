package talvatra;

import java.util.Iterator;
import java.util.List;

/**
 * Lets the selected nodes of the menu tree be dragged to another place; placeholders stay.
 */
final class TreeDragHandler
{
  private final MenuStructureEditor editor;

  TreeDragHandler(MenuStructureEditor editor) {
    this.editor = editor;
  }

  /**
   * An empty list, or one holding any placeholder, cannot be dragged; every entry must be a
   * MenuTreeNode.
   */
  public boolean canDrag(List nodes) {
    if (nodes.isEmpty()) {
      return false;
    }
    for (Iterator it = nodes.iterator(); it.hasNext();) {
      if (((MenuTreeNode) it.next()).isPlaceholder()) {
        return false;
      }
    }
    return true;
  }
}
