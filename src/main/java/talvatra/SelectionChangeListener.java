/*
 * Forwards every JFace selection change on the watched viewer to the owner's onSelectionChanged,
 * without passing on the event itself.
 */
package talvatra;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionChangeListener implements ISelectionChangedListener {
   final TableController owner;

   SelectionChangeListener(TableController owner) {
      this.owner = owner;
   }

   public void selectionChanged(SelectionChangedEvent event) {
      this.owner.onSelectionChanged();
   }
}
