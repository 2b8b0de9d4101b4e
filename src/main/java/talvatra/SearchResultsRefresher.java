package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Recomputes the owner's items whenever the tree reports a change, whatever was modified.
 */
class SearchResultsRefresher implements CollectionConsumer {
   final FilteredSearchModel owner;

   SearchResultsRefresher(FilteredSearchModel model) {
      this.owner = model;
   }

   public void accept(@NotNull Collection modified) {
      // The modified collection is not read; the whole result list is recomputed.
      this.owner.refreshResults();
   }
}
