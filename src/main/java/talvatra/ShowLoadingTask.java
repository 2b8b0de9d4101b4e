package talvatra;

/**
 * Marks the node as loading and shows it so. Does nothing once the host control is gone.
 */
class ShowLoadingTask
  implements Runnable
{
  final PathNode node;
  final NodeTreeListener owner;

  ShowLoadingTask(NodeTreeListener owner, PathNode node)
  {
    this.owner = owner;
    this.node = node;
  }

  public void run() {
    if (this.owner.host.getControl() == null)
    {
      return;
    }
    this.node.setSelected(true);
    this.owner.selectNode(this.node);
  }
}
