package talvatra;

/**
 * Fires a model change on refresh.
 */
class ChangeUpdateListener
  implements ViewRefreshListener
{
  final RepositoryNodeModel owner;

  ChangeUpdateListener(RepositoryNodeModel paramRepositoryNodeModel)
  {
    this.owner = paramRepositoryNodeModel;
  }

  public void refresh() {
    this.owner.fireChanged();
  }
}
