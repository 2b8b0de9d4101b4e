/*
 * Runnable created by setModified that passes the modified flag to the dialog's setShellModified.
 */
package talvatra;

class TitleUpdater implements Runnable {
  final ConflictSolverDialog dialog;
  final boolean modified;

  TitleUpdater(ConflictSolverDialog dialog, boolean modified) {
    this.dialog = dialog;
    this.modified = modified;
  }

  public void run() {
    dialog.setShellModified(modified);
  }
  
}
