package talvatra;

class DelayedRefresh extends RefreshTimer2 {
  final TransactionView owner;

  DelayedRefresh(TransactionView owner, int delay, boolean reschedule) {
    super(delay, reschedule);
    this.owner = owner;
  }

  @Override
  protected void onTick() {
    // Once the tree is cancelled, ticks no longer update the cache.
    if (owner.tree.isCancelled()) {
      return;
    }

    owner.updateCache();
  }
}
