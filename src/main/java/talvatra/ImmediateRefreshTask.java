/*
 * Refreshes the panel's selection at once; ChangeListListener runs it on the SWT thread when the
 * list isn't loading.
 */
package talvatra;

class ImmediateRefreshTask implements Runnable {
   final ChangeListListener listener;

   ImmediateRefreshTask(ChangeListListener listener) {
      this.listener = listener;
   }

   public void run() {
      this.listener.owner.refreshSelection();
   }
}
