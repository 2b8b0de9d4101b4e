/*
 * Clears the panel's pending flag before refreshing its selection, so a later notification during
 * loading can queue another task.
 */
package talvatra;

class DeferredRefreshTask implements Runnable {
   final ChangeListListener listener;

   DeferredRefreshTask(ChangeListListener listener) {
      this.listener = listener;
   }

   public void run() {
      this.listener.owner.refreshPending = false;
      this.listener.owner.refreshSelection();
   }
}
