package talvatra;

import java.util.List;

/**
 * A folder of the log tree. Children are added and removed through insertNode and removeNode,
 * which subclasses override to keep their own bookkeeping.
 */
abstract class LogTreeFolder extends ObservableTreeNode {
  /**
   * The override point for subclass bookkeeping. removeAllNodes does not pass through here.
   */
  protected void insertNode(int index, ObservableTreeNode node) {
    insertChild(index, node);
  }

  protected void removeNode(ObservableTreeNode node) {
    removeChild(node);
  }

  protected final ObservableTreeNode getNode(int index) {
    return getChild(index);
  }

  protected final int getNodeCount() {
    return getChildCount();
  }

  protected final List getNodes() {
    return getChildren();
  }

  protected final void nodesChanged() {
    refresh();
  }

  /**
   * Removes every child directly, without going through removeNode.
   */
  protected final void removeAllNodes() {
    // Removes from the end, so the children that remain keep their indices until they are removed.
    while (hasChildren()) {
      removeChild(getChild(getChildCount() - 1));
    }
  }
}
