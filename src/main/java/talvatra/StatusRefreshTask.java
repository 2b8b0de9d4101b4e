/*
 * Runs the same guarded cache-state update as ScheduledRefresh, skipping it when the owner's tree
 * is cancelled.
 */
package talvatra;

class StatusRefreshTask implements Runnable {
  final TransactionView owner;

  StatusRefreshTask(TransactionView owner) {
    this.owner = owner;
  }

  public void run() {
    if (owner.tree.isCancelled()) {
      return;
    }

    owner.updateCacheState();
  }
}
