/*
 * Base for drop handling on a table. The constructor registers a DropTarget on the owner's control
 * for the table-row transfer and a listener built from this object. While dragging, a subclass
 * decides from the dragged list and the drop point in table coordinates whether to accept. On drop
 * it receives the list, and the table is then refreshed. Dragged data comes from TableDragData,
 * not from the event.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;

abstract class TableDropTarget {
   private final TableController owner;

   protected abstract int computeDropEffect(List items, Point location, TableController controller);

   protected abstract void dropItems(List items);

   protected TableDropTarget(@NotNull TableController owner) {
      this.owner = owner;
      DropTarget target = new DropTarget(this.owner.getControl(), 2);
      target.setTransfer(new Transfer[]{TableRowTransfer.getInstance()});
      target.addDropListener(new TableDropListener(this));
   }

   private void handleDragOver(DropTargetEvent event) {
      Object dragged = TableDragData.getDraggedObject();
      if(!(dragged instanceof List)) {
         return;
      }

      // A nonzero effect from the subclass is OR-ed into the drag-over feedback, and the operation
      // is set to the value the target was created with. A zero effect sets the operation to 0.
      int effect = this.computeDropEffect((List)dragged, this.getDropPoint(event), this.owner);
      if(effect != 0) {
         event.feedback |= effect;
         event.detail = 2;
      } else {
         event.detail = 0;
      }

   }

   final void handleDrop(DropTargetEvent event) {
      Object dragged = TableDragData.getDraggedObject();
      // Dragged data that is not a List sets the operation to 0 and returns, so nothing is dropped
      // and no refresh happens.
      if(!(dragged instanceof List)) {
         event.detail = 0;
         return;
      }

      this.dropItems((List)dragged);
      this.owner.refresh();
   }

   private Point getDropPoint(DropTargetEvent event) {
      Table table = (Table)this.owner.getControl();
      // The event's display coordinates are mapped into the table's own coordinate space before
      // the subclass sees them.
      return table.getDisplay().map(null, table, event.x, event.y);
   }

   /**
    * Static entry point through which other classes in the package can run the private drag-over
    * handling.
    */
   static void access$000(TableDropTarget target, DropTargetEvent event) {
      target.handleDragOver(event);
   }
}
