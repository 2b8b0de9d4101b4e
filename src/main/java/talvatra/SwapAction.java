/*
 * Swaps the dialog's left and right nodes, then refreshes its text fields so the names shown
 * follow the swap.
 */
package talvatra;

class SwapAction extends Action {
  final CompareDirectoriesDialog dialog;

  SwapAction(CompareDirectoriesDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  protected void run() {
    PathNode previousLeft = dialog.leftNode;
    dialog.leftNode = dialog.rightNode;
    dialog.rightNode = previousLeft;
    dialog.updateFields();
  }
}
