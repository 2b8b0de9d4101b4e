/*
 * Runnable that updates the owner's cache state unless its tree has been cancelled.
 */
package talvatra;

class ScheduledRefresh implements Runnable {
  final TransactionView owner;

  ScheduledRefresh(TransactionView owner) {
    this.owner = owner;
  }

  public void run() {
    if (owner.tree.isCancelled()) {
      return;
    }

    owner.updateCacheState();
  }
}
