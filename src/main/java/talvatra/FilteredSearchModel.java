/*
 * Drives a search over a LargeTreeView. runQuery asks the ItemSource for the keys matching the
 * query and rebuilds the tree through a FilteredDelegate that admits only those keys. It then
 * turns the tree's current selection into the model's items. The constructor attaches a selection
 * listener built around this model. refreshResults reads the selection after the rebuild, so the
 * items reflect whatever selection survives it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FilteredSearchModel extends AbstractSearchModel {
   @NotNull
   private final LargeTreeView dataSource;
   @NotNull
   private final TreeAdapter hierarchy;
   @NotNull
   private final ItemSource itemSource;
   @NotNull
   private final NodeKeyFunction converter;

   public FilteredSearchModel(@NotNull LargeTreeView dataSource, @NotNull TreeAdapter hierarchy, @NotNull ItemSource itemSource, @NotNull NodeKeyFunction converter, @NotNull SettingsStore searchField, FilterChangeListener listener) {
      super(searchField, listener);
      this.dataSource = dataSource;
      this.hierarchy = hierarchy;
      this.itemSource = itemSource;
      this.converter = converter;
      this.dataSource.addSelectionListener(new SearchResultsRefresher(this));
   }

   /**
    * Returns the inverse of the data source's disposed flag as the availability answer.
    */
   protected boolean isAvailable() {
      return !this.dataSource.isTreeDisposed();
   }

   public void runQuery() {
      String query = this.getQuery();
      boolean regExp = this.isExact();
      HashSet acceptedKeys = new HashSet(this.itemSource.fetchItems(query, regExp));
      FilteredDelegate wrappedNode = new FilteredDelegate(this.hierarchy, acceptedKeys);
      // beginUpdate and endUpdate bracket the sync. The finally block makes endUpdate run even
      // when updateWithKeys throws; in that case refreshResults is skipped.
      this.dataSource.beginUpdate();

      try {
         TreeSynchronizer.updateWithKeys(this.dataSource, wrappedNode, this.converter);
      } finally {
         this.dataSource.endUpdate();
      }

      this.refreshResults();
   }

   /**
    * Clears the tree's selection, then brings the tree in line with the item source's entries,
    * and with it the items.
    */
   public void clear() {
      this.dataSource.setSelections(Collections.emptyList());
      this.runQuery();
   }

   final void refreshResults() {
      // Items are the converter's keys of the selected nodes, in selection order. An empty
      // selection gives an empty item list.
      List selected = this.dataSource.getSelectionList();
      ArrayList keys = new ArrayList();
      Iterator iterator = selected.iterator();

      while(iterator.hasNext()) {
         ObservableTreeNode node = (ObservableTreeNode)iterator.next();
         keys.add(this.converter.keyOf(node));
      }

      this.setItems(keys);
   }
}
