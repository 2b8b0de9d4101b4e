/*
 * On each selection change, hands the focused row and the current result to the graph renderer and
 * redraws the table only while the graph view is shown. It then tells every context listener the
 * node, or that the selection was cleared when nothing is focused.
 */
package talvatra;

import java.util.List;

class RevisionGraphSelectionListener implements TableSelectionListener {
  final RevisionGraphTableView view;

  RevisionGraphSelectionListener(RevisionGraphTableView view) {
    this.view = view;
  }

  public void onSelectionChanged() {
    RevisionGraphNode node = (RevisionGraphNode)this.view.context.table.getFocusedItem();
    this.view.context.graphView.update(node, this.view.context.currentResult);
    if (this.view.context.isGraphViewActive()) {
      this.view.context.refresh();
    }
    for (LogViewListener listener : (List<LogViewListener>)this.view.context.listeners) {
      if (node != null) {
        listener.onRevisionSelected(node);
      } else {
        listener.onSelectionCleared();
      }
    }
  }
}
