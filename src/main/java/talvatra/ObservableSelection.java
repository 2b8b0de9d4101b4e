/*
 * Holds a list of selected items. Each time setItems replaces the list, every registered listener
 * is told, in registration order, even when the contents are unchanged.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ObservableSelection implements SelectionModel {
   @NotNull
   private final Collection listeners = new ArrayList();
   @NotNull
   private final List items = new ArrayList();

   public ObservableSelection() {
   }

   @Nullable
   public Object getSingleItem() {
      // Null both when nothing is selected and when more than one item is.
      return this.items.size() == 1?this.items.get(0):null;
   }

   public List getItems() {
      // A read-only view of the live list, so it reflects later setItems calls.
      return Collections.unmodifiableList(this.items);
   }

   public void setItems(List items) {
      this.items.clear();
      this.items.addAll(items);
      this.notifyListeners();
   }

   public void addListener(@NotNull SelectionModelListener listener) {
      this.listeners.add(listener);
   }

   private void notifyListeners() {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         SelectionModelListener l = (SelectionModelListener)iterator.next();
         l.onSelectionChanged(this);
      }

   }
}
