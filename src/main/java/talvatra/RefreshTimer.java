/*
 * Timer action that, each time it fires, moves the owning RefreshThread's queued targets one queue
 * forward while holding the queue lock.
 */
package talvatra;

class RefreshTimer extends DelayedAction {

  final RefreshThread owner;

  RefreshTimer(RefreshThread owner, boolean reschedule) {
    super(reschedule);
    this.owner = owner;
  }

  @Override
  protected void execute() {
    synchronized (owner.queues) {
      owner.raiseTargets();
    }
  }

}
