/*
 * Runnable that calls refresh with its stored reload flag on the HistoryContext owned by the
 * AsyncRunner that created it.
 */
package talvatra;

class HistoryRefreshTask implements Runnable {
  final AsyncRunner parent;
  final boolean reload;

  HistoryRefreshTask(AsyncRunner parent, boolean reload) {
    this.parent = parent;
    this.reload = reload;
  }

  public void run() {
    parent.owner.refresh(reload);
  }
}
