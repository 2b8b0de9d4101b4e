package talvatra;

import java.util.Iterator;
import java.util.List;

/**
 * Drops into the menu tree: available items become action entries and dragged nodes move, each
 * before the node they are dropped on.
 */
final class MenuTreeDropHandler
{
  private final MenuStructureEditor editor;

  MenuTreeDropHandler(MenuStructureEditor editor) {
    this.editor = editor;
  }

  /**
   * A node can't be dropped onto itself or below itself; without a target node items go to the end.
   */
  public boolean canDrop(List items, ObservableTreeNode target) {
    // An empty drop is refused.
    if (items.isEmpty()) {
      return false;
    }
    for (Iterator it = items.iterator(); it.hasNext();) {
      final Object item = it.next();
      if (item instanceof MenuTreeNode) {
        // Walks up from the target; meeting the dragged node means the target is that node or lies
        // below it.
        for (ObservableTreeNode node = target; node != null; node = node.getParent()) {
          if (node == item) {
            return false;
          }
        }
      }
      else if (!(item instanceof AvailableItem)) {
        // Anything other than tree nodes and available items refuses the whole drop.
        return false;
      }
    }
    return true;
  }

  public void drop(List items, ObservableTreeNode target) {
    final MenuTreeNode root = (MenuTreeNode) editor.menuTree.getInput();
    // A non-null target must be a MenuTreeNode.
    final MenuTreeNode before = target != null ? (MenuTreeNode) target : null;
    for (Iterator it = items.iterator(); it.hasNext();) {
      final Object item = it.next();
      final MenuTreeNode node;
      if (item instanceof AvailableItem) {
        // The item becomes an action entry and leaves the available list, so it can't be added
        // twice.
        node = new MenuTreeNode(new MenuElement(((AvailableItem) item).getActionId()));
        editor.availableTree.getRows().remove(item);
      }
      else {
        node = (MenuTreeNode) item;
        ((MenuTreeNode) node.getParent()).remove(node);
      }
      // A target without a parent, the root itself, counts as no target: the node goes to the end
      // of the root.
      final MenuTreeNode parent = before != null && before.getParent() != null ? (MenuTreeNode) before.getParent() : root;
      // Each node goes right before the target, so several dropped nodes keep their order.
      parent.insert(before != null && before.getParent() != null ? parent.indexOf(before) : parent.getChildCount(), node);
    }
  }
}
