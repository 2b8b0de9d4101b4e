package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fills a result table with the items that match the text of a search field, again on every change
 * of the text. The text may be kept in a state; the field's menu is filled by the change listener.
 * An empty text is no filter.
 */
public abstract class AbstractTableSearchModel {
   @NotNull
   private final SettingsStore searchField;
   @NotNull
   private final TableController resultTable;
   @Nullable
   private final FilterChangeListener listener;
   @Nullable
   private StateBase state;
   @Nullable
   private SelectionModelListener modelListener;
   private boolean installed;

   protected AbstractTableSearchModel(@NotNull SettingsStore searchField, @NotNull TableController resultTable, @Nullable FilterChangeListener listener) {
      this.searchField = searchField;
      this.resultTable = resultTable;
      this.listener = listener;
   }

   protected abstract void loadItems(@Nullable String query, boolean regExp, @NotNull TableController results);

   public void setSource(@Nullable StateBase state) {
      this.state = state;
   }

   public void setModelListener(@Nullable SelectionModelListener modelListener) {
      this.modelListener = modelListener;
   }

   public void bindState(@NotNull StateBase state) {
      // The state must be set before install so its text reaches the field; once installed, a
      // later call changes only the source.
      setSource(state);
      install();
   }

   /**
    * Takes the text from the state, then follows the field.
    */
   public void install() {
      // Guards against adding the modify and menu listeners twice.
      if (installed) {
         return;
      }
      installed = true;
      final Text text = searchField.getTextControl();
      // The stored text is set before the modify listener exists, so this does not refresh; the
      // refresh at the end covers it.
      if (state != null && state.getFilterText() != null) {
         text.setText(state.getFilterText());
      }
      text.addModifyListener(new ModifyListener() {
         public void modifyText(ModifyEvent e) {
            refresh();
         }
      });
      if (listener != null) {
         // Right-click or the menu key builds the menu afresh each time from the listener's items.
         text.addListener(SWT.MenuDetect, new Listener() {
            public void handleEvent(Event event) {
               MenuBuilder items = new MenuBuilder(false, text.getShell());
               listener.rebuildItems(items);
               // With no items the field's default menu is left to show.
               if (items.isEmpty()) {
                  return;
               }
               // Suppresses the default menu so only this one appears.
               event.doit = false;
               Menu menu = items.build();
               menu.setLocation(event.x, event.y);
               menu.setVisible(true);
            }
         });
      }
      // Loads the table once for the current text, even if it did not change.
      refresh();
   }

   public void rebuild() {
      refresh();
   }

   public void refresh() {
      String query = searchField.getTextControl().getText();
      if (state != null) {
         // The raw, untrimmed text is kept in the state.
         state.setFilterText(query);
      }
      // An empty text becomes null, meaning no filter.
      loadItems(query.length() > 0 ? query : null, false, resultTable);
      if (modelListener != null) {
         // The selection is read from the table whenever getSelection is called, after the reload.
         modelListener.onSelectionChanged(new SelectionEvent() {
            public Object getSelection() {
               return resultTable.getSelectedElement();
            }
         });
      }
   }
}
