/*
 * Closes the dialog with code -1 once the switched-entries question is declined.
 */
package talvatra;

class ConfirmDeclinedRunnable implements Runnable {
   final ItemTreeDialog dialog;

   ConfirmDeclinedRunnable(ItemTreeDialog dialog) {
      this.dialog = dialog;
   }

   public void run() {
      this.dialog.close(-1);
   }
}
