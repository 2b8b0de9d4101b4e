package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Recomputes the owner's items whenever the tree reports a change, whatever was modified.
 */
class RefreshListener4 implements CollectionConsumer {
   final FilteredSearchModel owner;

   RefreshListener4(FilteredSearchModel model) {
      this.owner = model;
   }

   public void accept(@NotNull Collection modified) {
      this.owner.refreshResults();
   }
}
