package talvatra;

/**
 * Applies the dialog answer: the recursive choice refreshes the node recursively, or the selection
 * when there is no node; the other choice refreshes everything.
 */
class ConfirmRemoteRefreshTask extends PrimaryChoiceListener {
  final RefreshOptionsPanel dialog;
  final ChangeNode2 node;
  final RefreshController2 owner;

  ConfirmRemoteRefreshTask(RefreshController2 owner, RefreshOptionsPanel dialog, ChangeNode2 node) {
    this.owner = owner;
    this.dialog = dialog;
    this.node = node;
  }

  @Override
  protected void onPrimary() {
    if (dialog.isRecursive()) {
      if (node == null) {
        owner.view.refreshSelected();
      } else {
        owner.view.refresh(node, true);
      }
    } else {
      owner.view.refreshAll();
    }
  }
}
