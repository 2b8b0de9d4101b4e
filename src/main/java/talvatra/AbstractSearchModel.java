package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Search model bound to a filter field: runs the query whenever the field's text changes and tells
 * its selection listeners after the found items were replaced.
 */
public abstract class AbstractSearchModel implements SelectionEvent {
   @NotNull
   private final SettingsStore searchField;
   @Nullable
   private final FilterChangeListener listener;
   private final List items = new ArrayList();
   private final List listeners = new ArrayList();
   private boolean exact;

   protected AbstractSearchModel(@NotNull SettingsStore searchField, @Nullable FilterChangeListener listener) {
      this.searchField = searchField;
      this.listener = listener;
      // Every text change reruns the query; the query is not run at construction.
      searchField.getTextControl().addModifyListener(new ModifyListener() {
         public void modifyText(ModifyEvent e) {
            runQuery();
         }
      });
   }

   public abstract void runQuery();

   @NotNull
   public String getQuery() {
      // Leading and trailing blanks are dropped, so they never change the query.
      return searchField.getTextControl().getText().trim();
   }

   public boolean isExact() {
      return exact;
   }

   public void setExact(boolean exact) {
      this.exact = exact;
      // The query is rerun even when the value did not change.
      runQuery();
   }

   @NotNull
   public List getItems() {
      // Read-only view of the items; it follows later setItems calls.
      return Collections.unmodifiableList(items);
   }

   @Nullable
   public Object getSelection() {
      // Only a single found item counts as the selection; none or several give null.
      return items.size() == 1 ? items.get(0) : null;
   }

   protected void setItems(@NotNull List items) {
      // The items are copied before listeners are told, so they read the new list; the passed list
      // is not kept.
      this.items.clear();
      this.items.addAll(items);
      Iterator iterator = listeners.iterator();
      while (iterator.hasNext()) {
         ((SelectionModelListener)iterator.next()).onSelectionChanged(this);
      }
   }

   public void addSelectionListener(@NotNull SelectionModelListener listener) {
      listeners.add(listener);
   }
}
