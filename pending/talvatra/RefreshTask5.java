package talvatra;

/**
 * Runs on the SWT thread. Leaves the graph unchanged while the source has a selection.
 */
class RefreshTask5 implements Runnable {
  final MergeTracker2 tracker;

  RefreshTask5(MergeTracker2 tracker) {
    this.tracker = tracker;
  }

  public void run() {
    if (tracker.source.hasSelection()) {
      return;
    }

    tracker.source.refreshGraph();
  }
}
