package talvatra;

import java.util.Set;

class ApplySelectionRunnable implements Runnable {
   final Set items;
   final ItemTreeDialog dialog;

   ApplySelectionRunnable(ItemTreeDialog var1, Set var2) {
      this.dialog = var1;
      this.items = var2;
   }

   /**
    * Null means no validated items: show the view page if present, else refresh. Otherwise seed
    * rootState and restart the chain.
    */
   public void run() {
      if(this.items == null) {
         SettingsHolder var1 = this.dialog.treeModel.getPage();
         if(var1.getView() != null) {
            this.dialog.activateNode((TreeNodeHandle)this.dialog.nodeMap.get(var1.getView()));
         } else {
            this.dialog.refreshNodes();
         }

      } else {
         this.dialog.rootState.setItems(this.items);
         this.dialog.expandNode((HistoryPresenter)null, false);
      }
   }
}
