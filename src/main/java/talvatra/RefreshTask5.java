package talvatra;

/**
 * Runs on the SWT thread. Leaves the graph alone once the source's table is disposed.
 */
class RefreshTask5 implements Runnable {
  final MergeTracker2 tracker;

  RefreshTask5(MergeTracker2 tracker) {
    this.tracker = tracker;
  }

  public void run() {
    if (tracker.source.isTableDisposed()) {
      return;
    }

    tracker.source.refreshGraph();
  }
}
