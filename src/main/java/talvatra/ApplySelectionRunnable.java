/*
 * Applies a validation result to the dialog. A null set activates the view page's node, or
 * refreshes the nodes when there is no view page. A non-null set becomes the root selection.
 */
package talvatra;

import java.util.Set;

class ApplySelectionRunnable implements Runnable {
   final Set items;
   final ItemTreeDialog dialog;

   ApplySelectionRunnable(ItemTreeDialog dialog, Set items) {
      this.dialog = dialog;
      this.items = items;
   }

   public void run() {
      if(this.items == null) {
         SettingsHolder page = this.dialog.treeModel.getPage();
         if(page.getView() != null) {
            this.dialog.activateNode((TreeNodeHandle)this.dialog.nodeMap.get(page.getView()));
         } else {
            this.dialog.refreshNodes();
         }

      } else {
         this.dialog.rootState.setItems(this.items);
         // A null page makes expandNode refresh every page from index 0, using rootState as the
         // source.
         this.dialog.expandNode((HistoryPresenter)null, false);
      }
   }
}
