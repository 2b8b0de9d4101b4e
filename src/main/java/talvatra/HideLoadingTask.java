package talvatra;

/**
 * Clears the loading mark and refreshes the tree. Does nothing once the host control is gone.
 */
class HideLoadingTask
  implements Runnable
{
  final PathNode node;
  final NodeTreeListener owner;

  HideLoadingTask(NodeTreeListener owner, PathNode node)
  {
    this.owner = owner;
    this.node = node;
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
