package talvatra;

import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;

/**
 * Makes the selected nodes of a tree draggable within the application.
 */
final class TreeDragSupport
{
  public static void install(final CopyableTree tree, int operations, final TreeDragHandler handler) {
    final DragSource source = new DragSource(tree.getTreeControl(), operations);
    // Only the local selection transfer is offered, so drags stay inside the application.
    source.setTransfer(new Transfer[] {LocalSelectionTransfer.getTransfer()});
    source.addDragListener(new DragSourceAdapter() {
      public void dragStart(DragSourceEvent event) {
        final List nodes = tree.getSelectionList();
        event.doit = handler.canDrag(nodes);
        // The selection is stored even when the drag is refused; dragSetData hands it on as the
        // data.
        LocalSelectionTransfer.getTransfer().setSelection(new StructuredSelection(nodes));
      }

      public void dragSetData(DragSourceEvent event) {
        event.data = LocalSelectionTransfer.getTransfer().getSelection();
      }
    });
  }

  private TreeDragSupport() {
  }
}
