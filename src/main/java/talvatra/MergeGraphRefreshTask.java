package talvatra;

/**
 * Runs on the SWT thread. Leaves the graph alone once the source's table is disposed.
 */
class MergeGraphRefreshTask implements Runnable {
  final GraphMergeLinker tracker;

  MergeGraphRefreshTask(GraphMergeLinker tracker) {
    this.tracker = tracker;
  }

  public void run() {
    // The table can be disposed between scheduling and running; refreshing it then would touch
    // disposed widgets.
    if (tracker.source.isTableDisposed()) {
      return;
    }

    tracker.source.refreshGraph();
  }
}
