package talvatra;

import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * Hands the drag-over and drop events of a table to its drop target.
 */
class TableDropListener extends DropTargetAdapter {
   final TableDropTarget owner;

   TableDropListener(TableDropTarget owner) {
      this.owner = owner;
   }

   @Override
   public void dragEnter(DropTargetEvent event) {
      // Entering and moving over go through the same owner call, so both are judged alike.
      TableDropTarget.access$000(owner, event);
   }

   @Override
   public void dragOver(DropTargetEvent event) {
      TableDropTarget.access$000(owner, event);
   }

   @Override
   public void drop(DropTargetEvent event) {
      // Only the drop itself reaches handleDrop.
      owner.handleDrop(event);
   }
}
