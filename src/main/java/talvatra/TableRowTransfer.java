package talvatra;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.swt.dnd.Transfer;

/**
 * The transfer of table rows dragged inside the application: the rows stay in memory, see
 * TableDragData.
 */
final class TableRowTransfer {
   private TableRowTransfer() {
   }

   /**
    * Returns the shared instance, so it matches the transfer registered on drag sources.
    */
   public static Transfer getInstance() {
      return LocalSelectionTransfer.getTransfer();
   }
}
