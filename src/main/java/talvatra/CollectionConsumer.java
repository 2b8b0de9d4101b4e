package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the items of a selection or a change at once.
 */
public interface CollectionConsumer<T> {
  /**
   * The whole batch comes in one call; the collection is not null.
   */
  void accept(@NotNull Collection<T> items);
}
