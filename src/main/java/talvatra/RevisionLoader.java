package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves the repository location of each item against the watched project, and refreshes the
 * project view once all items are loaded.
 */
public abstract class RevisionLoader<T> {
  @NotNull
  protected final ProjectWorkingCopies watchedRevision;
  @NotNull
  protected final ProjectView context;
  /**
   * Keyed by item in a HashMap, so items need consistent equals and hashCode. A repeated item
   * keeps its last location.
   */
  private final Map locations = new HashMap();

  protected RevisionLoader(@NotNull ProjectWorkingCopies watchedRevision, @NotNull ProjectView context) {
    this.watchedRevision = watchedRevision;
    this.context = context;
  }

  @Nullable
  protected abstract RepositoryLocation resolveLocation(T item);

  /**
   * Only adds entries. An item that now resolves to null keeps any location it got from an earlier
   * load.
   */
  public void load(@NotNull List items) {
    synchronized (watchedRevision.getLock()) {
      for (Iterator it = items.iterator(); it.hasNext(); ) {
        final T item = (T)it.next();
        final RepositoryLocation location = resolveLocation(item);
        // Items without a location are left out.
        if (location != null) {
          locations.put(item, location);
        }
      }
    }
    // The view is refreshed after the lock is released, and also when no item resolved.
    context.refresh();
  }

  @Nullable
  public RepositoryLocation getLocation(T item) {
    return (RepositoryLocation)locations.get(item);
  }
}
