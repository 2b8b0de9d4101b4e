package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Fires a model change whenever the selection collection changes.
 */
class CollectionUpdateListener
  implements CollectionConsumer
{
  final RepositoryNodeModel owner;

  CollectionUpdateListener(RepositoryNodeModel paramRepositoryNodeModel)
  {
    this.owner = paramRepositoryNodeModel;
  }

  public void accept(@NotNull Collection paramCollection) {
    this.owner.fireChanged();
  }
}
