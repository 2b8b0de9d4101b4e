/*
 * Action on a transactions view that loads the selected entries through a LogCacheEntryLookup,
 * which resolves each entry to the location of its change path. create returns null when the
 * view's cache info is unavailable, so callers must check for null. The constructor registers the
 * instance with the view. isApplicable gates execute and needs three things: the view is not busy,
 * a working-copy selection exists, and either the selected root is cacheable or, with no root,
 * some entry is selected.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CacheLogSyncFilter extends BaseAction {
  private final ViewContext settings;
  private final ProjectView cacheSource;

  public static CacheLogSyncFilter create(@NotNull TransactionsView src,
                                          ViewContext settings,
                                          ProjectView cacheSource) {
    if (!src.getCacheInfo().isAvailable()) {
      return null;
    }

    return new CacheLogSyncFilter(src, settings, cacheSource);
  }

  private CacheLogSyncFilter(@NotNull TransactionsView src,
                             @NotNull ViewContext settings,
                             @NotNull ProjectView cacheSource) {
    super(src);

    this.settings = settings;
    this.cacheSource = cacheSource;

    src.addAction(this);
  }

  protected boolean isExportable(@NotNull TransactionsView src) {
    if (src.isBusy()) {
      return false;
    }

    if (settings.getCurrentSelection() == null) {
      return false;
    }

    TransactionRoot root = src.getSelectedRoot();
    // A selected root decides by its cacheable flag alone; with no root selected, any selected
    // entry is enough.
    return root != null ? root.isCacheable() : src.getSelectedEntry() != null;
  }

  protected void sync(@NotNull TransactionsView src) {
    // checkNotNull fails rather than passing a null selection to the lookup, which needs a
    // working-copy set to resolve against.
    ProjectWorkingCopies currentSelection = Diagnostics.checkNotNull(settings.getCurrentSelection());
    new LogCacheEntryLookup(this, currentSelection, cacheSource).load(src.getSelectedEntries(true));
  }

  // BaseAction

  @Override
  protected void execute(Object subject) {
    sync((TransactionsView) subject);
  }

  @Override
  protected boolean isApplicable(Object subject) {
    return isExportable((TransactionsView) subject);
  }
}
