package talvatra;

import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lets tree nodes dragged inside the application be dropped on a view, which hands them to its
 * drop handler when it accepts them.
 */
final class ListDropTarget extends DropTargetAdapter {
  @NotNull
  private final DropHandler handler;

  private ListDropTarget(@NotNull DropHandler handler) {
    this.handler = handler;
  }

  public static void install(@NotNull TreeViewerBase viewer, @NotNull DropHandler handler) {
    // Only copy and link are offered. A move is never accepted.
    final DropTarget target = new DropTarget(viewer.getTreeControl(), DND.DROP_COPY | DND.DROP_LINK);
    // Only a local selection transfer is accepted, so drags from other applications are refused.
    target.setTransfer(new Transfer[]{LocalSelectionTransfer.getTransfer()});
    target.addDropListener(new ListDropTarget(handler));
  }

  @Nullable
  private static List draggedNodes() {
    final ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
    // Null when the drag carries no structured selection. The drop is then refused.
    return selection instanceof IStructuredSelection ? ((IStructuredSelection)selection).toList() : null;
  }

  /**
   * Sets DROP_NONE when the handler refuses. Otherwise it keeps the operation the user chose, or
   * uses copy when none is chosen.
   */
  private void updateDetail(DropTargetEvent event) {
    final List nodes = draggedNodes();
    if (nodes == null || !handler.canAdd(nodes)) {
      event.detail = DND.DROP_NONE;
    }
    else if (event.detail == DND.DROP_NONE) {
      event.detail = DND.DROP_COPY;
    }
  }

  /**
   * Enter, over and operation changes all recheck, so the cursor follows the handler's answer.
   */
  public void dragEnter(DropTargetEvent event) {
    updateDetail(event);
  }

  public void dragOver(DropTargetEvent event) {
    updateDetail(event);
  }

  public void dragOperationChanged(DropTargetEvent event) {
    updateDetail(event);
  }

  public void drop(DropTargetEvent event) {
    // Checks again before adding. A refused drop reports DROP_NONE and adds nothing.
    final List nodes = draggedNodes();
    if (nodes == null || !handler.canAdd(nodes)) {
      event.detail = DND.DROP_NONE;
      return;
    }
    handler.addLocation(nodes);
  }
}
