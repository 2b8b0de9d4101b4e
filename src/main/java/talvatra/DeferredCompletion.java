/*
 * Runnable queued by checkAndClose while the guard is busy. When run, it repeats completeOrConfirm
 * with the same guard. close carries forcefully and complete carries fromX.
 */
package talvatra;

class DeferredCompletion implements Runnable {
  final ConflictSolverDialog dialog;
  final UnsavedChangesGuard state;
  final boolean close;
  final boolean complete;

  DeferredCompletion(ConflictSolverDialog dialog, UnsavedChangesGuard state, boolean close, boolean complete) {
    this.dialog = dialog;
    this.state = state;
    this.close = close;
    this.complete = complete;
  }

  public void run() {
    dialog.completeOrConfirm(state, close, complete);
  }
  
}
