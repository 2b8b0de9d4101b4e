package talvatra;

/**
 * Clears the loading mark and refreshes the tree. Does nothing once the host control is gone.
 */
class HideLoadingTask
  implements Runnable
{
  final PathNode node;
  final NodeTreeListener owner;

  HideLoadingTask(NodeTreeListener paramNodeTreeListener, PathNode paramPathNode)
  {
    this.owner = paramNodeTreeListener;
    this.node = paramPathNode;
  }

  public void run() {
    if (this.owner.host.getControl() == null)
    {
      return;
    }
    this.node.setSelected(false);
    this.owner.selectNode(null);
  }
}
