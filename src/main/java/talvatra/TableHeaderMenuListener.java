/*
 * Chooses the table's menu from where the event happened. Inside the header band it uses the
 * owner's column menu, rebuilding it first when one exists; anywhere else it uses the owner's
 * context menu. The mapped point is also stored on the owner for HeaderClickListener to read.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

class TableHeaderMenuListener implements Listener {
   final Table table;
   final TableController owner;

   TableHeaderMenuListener(TableController owner, Table table) {
      this.owner = owner;
      this.table = table;
   }

   public void handleEvent(Event event) {
      // The event's display coordinates are mapped to table coordinates before being compared with
      // the client area.
      Point location = this.table.getDisplay().map(null, this.table, new Point(event.x, event.y));
      this.owner.lastPoint = location;
      Rectangle clientArea = this.table.getClientArea();
      // The header band runs from clientArea.y up to, but not including, clientArea.y plus the
      // header height. Example: with y=0 and a 20-pixel header, points 0–19 count as header and 20
      // falls to the context menu.
      if(clientArea.y > location.y || location.y >= clientArea.y + this.table.getHeaderHeight()) {
         this.table.setMenu(this.owner.contextMenu);
         return;
      }

      if(this.owner.columnMenu != null) {
         this.owner.rebuildColumnMenu(this.table);
      }

      this.table.setMenu(this.owner.columnMenu);
   }
}
