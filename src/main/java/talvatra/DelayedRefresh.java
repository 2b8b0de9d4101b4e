/*
 * Timed task that rebuilds the owning TransactionView's cache when its delay fires, unless the
 * owner's tree is cancelled.
 */
package talvatra;

class DelayedRefresh extends DelayedTask {
  final TransactionView owner;

  DelayedRefresh(TransactionView owner, int delay, boolean reschedule) {
    super(delay, reschedule);
    this.owner = owner;
  }

  @Override
  protected void execute() {
    if (owner.tree.isCancelled()) {
      return;
    }

    owner.updateCache();
  }
}
