package talvatra;

class ExpandNodeRunnable implements Runnable {
   final CommitSelection state;
   final HistoryPresenter node;
   final boolean expand;
   final ItemTreeDialog dialog;

   ExpandNodeRunnable(ItemTreeDialog dialog, CommitSelection state, HistoryPresenter node, boolean expand) {
      this.dialog = dialog;
      this.state = state;
      this.node = node;
      this.expand = expand;
   }

   /**
    * Continues the chain with the page after node. node must still be in items, so index stays at
    * least 0.
    */
   public void run() {
      Diagnostics.checkNotNull(this.state.getItems());
      int index = this.dialog.items.indexOf(this.node);
      Diagnostics.check(index >= 0);
      this.dialog.refreshFrom(this.state, index + 1, this.expand);
   }
}
