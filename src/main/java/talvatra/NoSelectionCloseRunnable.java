package talvatra;

class NoSelectionCloseRunnable implements Runnable {
   final ItemTreeDialog dialog;

   NoSelectionCloseRunnable(ItemTreeDialog var1) {
      this.dialog = var1;
   }

   /**
    * Code -1 is not 2, so close never starts a commit.
    */
   public void run() {
      this.dialog.close(-1);
   }
}
