/*
 * Forwards each view refresh to the owning node model, which then fires its own change event.
 */
package talvatra;

class ChangeUpdateListener
  implements ViewRefreshListener
{
  final RepositoryNodeModel owner;

  ChangeUpdateListener(RepositoryNodeModel model)
  {
    this.owner = model;
  }

  public void refresh() {
    this.owner.fireChanged();
  }
}
