package talvatra;

import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;

/**
 * Lets items dragged within the application be dropped onto the nodes of a tree.
 */
final class TreeDropSupport
{
  public static void install(final CopyableTree tree, final MenuTreeDropHandler handler) {
    // Only move drops are accepted.
    final DropTarget target = new DropTarget(tree.getTreeControl(), DND.DROP_MOVE);
    target.setTransfer(new Transfer[] {LocalSelectionTransfer.getTransfer()});
    target.addDropListener(new DropTargetAdapter() {
      public void dragOver(DropTargetEvent event) {
        // Scrolls while hovering and marks the insertion point before the item under the pointer.
        event.feedback = DND.FEEDBACK_SCROLL | DND.FEEDBACK_INSERT_BEFORE;
        event.detail = handler.canDrop(draggedItems(), targetOf(event)) ? DND.DROP_MOVE : DND.DROP_NONE;
      }

      public void drop(DropTargetEvent event) {
        final List items = draggedItems();
        final ObservableTreeNode node = targetOf(event);
        // The drop checks again, so a refused drop never reaches the handler and reports no
        // operation.
        if (!handler.canDrop(items, node)) {
          event.detail = DND.DROP_NONE;
          return;
        }
        handler.drop(items, node);
      }
    });
  }

  private static List draggedItems() {
    // The dragged items are the local selection stored when the drag started.
    return ((IStructuredSelection) LocalSelectionTransfer.getTransfer().getSelection()).toList();
  }

  private static ObservableTreeNode targetOf(DropTargetEvent event) {
    // A drop outside any item gives a null target, and the handler decides whether to accept it.
    return event.item != null ? (ObservableTreeNode) event.item.getData() : null;
  }

  private TreeDropSupport() {
  }
}
