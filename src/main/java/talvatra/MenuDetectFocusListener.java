/*
 * Gives the owner's table keyboard focus whenever a context menu is requested on it.
 */
package talvatra;

import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;

class MenuDetectFocusListener implements MenuDetectListener {
   final TableController owner;

   MenuDetectFocusListener(TableController owner) {
      this.owner = owner;
   }

   public void menuDetected(MenuDetectEvent event) {
      this.owner.viewer.getTable().setFocus();
   }
}
