package talvatra;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

class DoubleClickOpener implements IDoubleClickListener {
  final Action openAction;
  final TransactionView owner;

  DoubleClickOpener(TransactionView owner, Action openAction) {
    this.owner = owner;
    this.openAction = openAction;
  }

  /**
   * Opens only when exactly one row is selected and it holds a ChangedPathNode; everything else is
   * ignored.
   */
  public void doubleClick(DoubleClickEvent e) {
    ValueTreeNode node = (ValueTreeNode)owner.tree.getSingleSelection();
    if (node == null) {
      return;
    }

    if (!(node.getValue() instanceof ChangedPathNode)) {
      return;
    }
    openAction.run();
  }
}
