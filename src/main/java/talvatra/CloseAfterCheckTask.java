/*
 * Confirmation callback that requestClose shows when conflicts remain. OK calls back into
 * checkAndClose with forcefully set to true, passing on the original fromX flag, which is held in
 * close.
 */
package talvatra;

class CloseAfterCheckTask extends ConfirmChoiceListener {
  final ConflictSolverDialog dialog;
  final UnsavedChangesGuard state;
  final boolean close;

  CloseAfterCheckTask(ConflictSolverDialog dialog, UnsavedChangesGuard state, boolean close) {
    this.dialog = dialog;
    this.state = state;
    this.close = close;
  }

  @Override
  protected void onOk() {
    dialog.checkAndClose(state, true, close);
  }
}
