/*
 * Runnable handed to the task runner by completeOrConfirm. Running it closes the dialog while
 * skipping the unsaved-changes check.
 */
package talvatra;

class DeferredCloseTask implements Runnable {
  final ConflictSolverDialog dialog;
  final boolean close;

  DeferredCloseTask(ConflictSolverDialog dialog, boolean close) {
    this.dialog = dialog;
    this.close = close;
  }

  public void run() {
    dialog.closeWithoutCheck(close);
  }
  
}
