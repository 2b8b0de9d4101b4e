package talvatra;

class SelectionNotifier5 implements Runnable {
  final TreeViewerBase selection;
  final ValueNode2 node;
  final RowFilter owner;

  SelectionNotifier5(RowFilter owner, TreeViewerBase selection, ValueNode2 node) {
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
