package talvatra;

import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;

/**
 * Makes the selected rows of a table draggable within the application.
 */
final class TableDragSupport
{
  public static void install(final TableController table, int operations, final TableDragHandler handler) {
    final DragSource source = new DragSource(table.getTableControl(), operations);
    source.setTransfer(new Transfer[] {LocalSelectionTransfer.getTransfer()});
    source.addDragListener(new DragSourceAdapter() {
      // Returning false in doit cancels the drag before anything is transferred.
      public void dragStart(DragSourceEvent event) {
        final List rows = table.getSelectedRows();
        event.doit = handler.canDrag(rows);
        // Rows are stored in the in-memory transfer at drag start, so the drop side can read them.
        LocalSelectionTransfer.getTransfer().setSelection(new StructuredSelection(rows));
      }

      public void dragSetData(DragSourceEvent event) {
        // The data is the selection stored in dragStart.
        event.data = LocalSelectionTransfer.getTransfer().getSelection();
      }
    });
  }

  private TableDragSupport() {
  }
}
