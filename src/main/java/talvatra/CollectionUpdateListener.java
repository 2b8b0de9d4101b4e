/*
 * Forwards each collection notice to the owning node model's change event. The collection itself
 * is ignored.
 */
package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

class CollectionUpdateListener
  implements CollectionConsumer
{
  final RepositoryNodeModel owner;

  CollectionUpdateListener(RepositoryNodeModel owner)
  {
    this.owner = owner;
  }

  public void accept(@NotNull Collection collection) {
    this.owner.fireChanged();
  }
}
