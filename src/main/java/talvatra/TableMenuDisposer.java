package talvatra;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Disposes the header and context menus when the table goes away, skipping any menu that was never
 * created.
 */
class TableMenuDisposer implements DisposeListener {
   final TableController owner;

   TableMenuDisposer(TableController owner) {
      this.owner = owner;
   }

   /**
    * Fields are read at dispose time, so the menus current then are disposed, not those at
    * construction.
    */
   public void widgetDisposed(DisposeEvent event) {
      if(this.owner.columnMenu != null) {
         this.owner.columnMenu.dispose();
      }

      if(this.owner.contextMenu != null) {
         this.owner.contextMenu.dispose();
      }

   }
}
