/*
 * Runs on the SWT thread and switches the owning merge context to its graph view.
 */
package talvatra;

class MergeCompletionRunnable implements Runnable {
  final MergeCompletionListener listener;

  MergeCompletionRunnable(MergeCompletionListener listener) {
    this.listener = listener;
  }

  public void run() {
    listener.task.owner.showGraphView();
  }
}
