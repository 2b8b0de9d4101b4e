/*
 * Reacts to change-list notifications by refreshing the panel's shown entry; while the list is
 * loading, it folds repeated notifications into one deferred task through the panel's
 * refreshPending flag, which DeferredRefreshTask clears.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

class ChangeListListener implements ViewRefreshListener {
   final ActionSelection changeList;
   final ChangesPanel owner;

   ChangeListListener(ChangesPanel owner, ActionSelection changeList) {
      this.owner = owner;
      this.changeList = changeList;
   }

   public void refresh() {
      if (this.changeList.isLoading()) {
         // while loading, schedule at most one pending refresh
         if (!this.owner.refreshPending) {
            this.owner.refreshPending = true;
            SwtThreads.runNowOrAsync(new DeferredRefreshTask(this));
         }

      } else {
         SwtThreads.runInSwtThread(new ImmediateRefreshTask(this));
      }
   }
}
