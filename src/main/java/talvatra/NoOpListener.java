/*
 * Accepts any SWT event and does nothing with it; the owner reference is only stored.
 */
package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class NoOpListener implements Listener {
   final TableController owner;

   NoOpListener(TableController owner) {
      this.owner = owner;
   }

   public void handleEvent(Event event) {
   }
}
