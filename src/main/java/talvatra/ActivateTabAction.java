/*
 * Default action for the merge preview tree. An ADDED node runs the toolbar's compare action, and
 * any other selection, including none, runs the open action. Either action runs only when enabled.
 */
package talvatra;

class ActivateTabAction extends Action {
  final MergeDialog dialog;

  ActivateTabAction(MergeDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  protected void activateSelectedTab() {
    CandidateNode node = (CandidateNode) dialog.viewer.getSelectedNode();
    if (node != null && node.getCurrentStatus() == EventChangeStatus.ADDED) {
      Action action = dialog.actionBar.getCompareAction();
      if (action.isEnabled()) {
        action.run();
      }
    }else{
      Action action = dialog.actionBar.getOpenAction();
      if (action.isEnabled()) {
        action.run();
      }
    }
  }
}
