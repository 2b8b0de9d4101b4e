package talvatra;

/**
 * Deep-expands one tree node when run, and then updates the owner's lastSelected.
 */
class ExpandDeepTask implements Runnable {
  final TreeViewerBase selection;
  final ValueTreeNode node;
  final RowFilter owner;

  ExpandDeepTask(RowFilter owner, TreeViewerBase selection, ValueTreeNode node) {
    this.owner = owner;
    this.selection = selection;
    this.node = node;
  }

  /**
   * Records the node after expanding, so later calls with the same parent return early.
   */
  public void run() {
    selection.expandDeep(node, false);
    owner.lastSelected = node;
  }
}
