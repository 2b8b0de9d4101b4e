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
   * Opens only when exactly one row is selected and it holds a PathNode2; everything else is
   * ignored.
   */
  public void doubleClick(DoubleClickEvent e) {
    ValueNode2 node = (ValueNode2)owner.tree.getSingleSelection();
    if (node == null) {
      return;
    }

    if (!(node.getValue() instanceof PathNode2)) {
      return;
    }
    openAction.run();
  }
}
