/*
 * Closes the dialog with code -1 when a commit finishes with a null context set.
 */
package talvatra;

class EmptyCloseRunnable implements Runnable {
   final ItemTreeDialog dialog;

   EmptyCloseRunnable(ItemTreeDialog dialog) {
      this.dialog = dialog;
   }

   public void run() {
      this.dialog.close(-1);
   }
}
