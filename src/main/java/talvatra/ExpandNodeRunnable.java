package talvatra;

class ExpandNodeRunnable implements Runnable {
   final CommitSelection state;
   final HistoryPresenter node;
   final boolean expand;
   final ItemTreeDialog dialog;

   ExpandNodeRunnable(ItemTreeDialog var1, CommitSelection var2, HistoryPresenter var3, boolean var4) {
      this.dialog = var1;
      this.state = var2;
      this.node = var3;
      this.expand = var4;
   }

   /**
    * Continues the chain with the page after node. node must still be in items, so var1 stays at
    * least 0.
    */
   public void run() {
      Diagnostics.checkNotNull(this.state.getItems());
      int var1 = this.dialog.items.indexOf(this.node);
      Diagnostics.check(var1 >= 0);
      this.dialog.refreshFrom(this.state, var1 + 1, this.expand);
   }
}
