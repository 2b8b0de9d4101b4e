/*
 * A table search model whose loadItems shows in the result table whatever the ItemProvider returns
 * for the query and regExp flag.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ProviderSearchSource extends AbstractTableSearchModel {
   @NotNull
   private final ItemProvider source;

   public ProviderSearchSource(@NotNull ItemProvider source, @NotNull SettingsStore searchField, @NotNull TableController resultTable, FilterChangeListener listener) {
      super(searchField, resultTable, listener);
      this.source = source;
   }

   protected void loadItems(String query, boolean regExp, @NotNull TableController results) {
      results.show(this.source.findItems(query, regExp), false, true);
   }
}
