/*
 * Makes cells that hold a value act like links. Moving over such a cell shows a hand cursor, and
 * moving elsewhere or leaving the table resets it. A release of button 1 over such a cell passes
 * the cell's value to each row filter listener in turn.
 */
package talvatra;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import com.miratra.app.gui.ValueCallback;

class TableMouseListener implements Listener {
   final TableController owner;

   TableMouseListener(TableController owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
      if(event.type == SWT.MouseMove) {
         boolean overValue = this.owner.getCellValue(event.x, event.y) != null;
         if(overValue) {
            this.owner.viewer.getTable().setCursor(event.display.getSystemCursor(SWT.CURSOR_HAND));
         } else {
            this.owner.viewer.getTable().setCursor(null);
         }
      } else if(event.type == SWT.MouseExit) {
         this.owner.viewer.getTable().setCursor(null);
      } else {
         // Any event type other than move, exit or mouse-up is ignored.
         if(event.type != SWT.MouseUp) {
            return;
         }

         // Only button 1 triggers the callbacks; releases of other buttons are ignored.
         if(event.button != 1) {
            return;
         }

         Object value = this.owner.getCellValue(event.x, event.y);
         if(value == null) {
            return;
         }

         // Callbacks run in the list's iteration order, each receiving the same value taken from
         // the release point.
         Iterator iterator = this.owner.rowFilterListeners.iterator();

         while(iterator.hasNext()) {
            ValueCallback callback = (ValueCallback)iterator.next();
            callback.accept(value);
         }
      }

   }
}
