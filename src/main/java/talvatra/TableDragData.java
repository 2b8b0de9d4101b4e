package talvatra;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * The rows of the drag in progress inside the application.
 */
final class TableDragData {
   private TableDragData() {
   }

   /**
    * The dragged rows as a list; null when no rows are being dragged.
    */
   public static Object getDraggedObject() {
      // Only rows held in the shared in-memory transfer are seen, as set by TableDragSupport at
      // drag start.
      final ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
      return selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).toList() : null;
   }
}
