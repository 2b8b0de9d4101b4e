package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

/**
 * Rebuilds, from the repository, the log cache that holds the selected item's location.
 */
public final class RebuildLogCacheAction extends SingleSelectionAction {

  private final LogCacheStore logCacheStore;

  public RebuildLogCacheAction(@NotNull ActionSelectionContext actionContext, @NotNull LogCacheStore logCacheStore, @NotNull ViewContext viewContext) {
    super(actionContext, viewContext);
    this.logCacheStore = logCacheStore;
    actionContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(ListSelection list, ItemSelection items) {
    final DirectoryNodeStatus node = items.getSingle();
    // Applicable only to one available item that has a location; performOnItems relies on both.
    return items.isSingleAvailable(true) && node != null && node.getLocation() != null;
  }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection selection) {
    throw new IllegalStateException();
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection items) {
    final RepositoryUrl url = Diagnostics.checkNotNull(items.getSingle()).getLocation();
    CommandWrapper.register(context, new Command() {
      public ResourceConsumer run(Repository repository, ProgressLog log, ApplyOptions options) throws SVNException {
        final LogCache cache = logCacheStore.getCache(url, url, repository, null, false, false, true).getLogCache();
        // A location without a log cache has nothing to rebuild.
        if (cache != null) {
          cache.rebuild(url.toUrl(), new RepositoryCache.SessionFactory(repository), null, 0, null);
        }
        return null;
      }
    });
  }
}
