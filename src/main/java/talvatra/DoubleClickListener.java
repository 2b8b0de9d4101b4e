/*
 * Runs the given action each time a mouse double-click reaches the widget this is registered on,
 * whatever the button or position.
 */
package talvatra;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DoubleClickListener extends MouseAdapter {
   final Action action;
   final TableController owner;

   DoubleClickListener(TableController owner, Action action) {
      this.owner = owner;
      this.action = action;
   }

   public void mouseDoubleClick(MouseEvent event) {
      this.action.execute();
   }
}
