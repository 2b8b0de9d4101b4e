/*
 * Handles the primary button of a RefreshOptionsPanel: a recursive choice refreshes the given
 * node, or the view's selection when node is null; otherwise the whole view is refreshed through
 * refreshAll.
 */
package talvatra;

class ConfirmRemoteRefreshTask extends PrimaryChoiceListener {
  final RefreshOptionsPanel dialog;
  final DirectoryNodeStatus node;
  final ScopedRefreshAction owner;

  ConfirmRemoteRefreshTask(ScopedRefreshAction owner, RefreshOptionsPanel dialog, DirectoryNodeStatus node) {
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
