/*
 * Acts as the page behind the remove button, shown only while the shared PageModel reports
 * complete. When triggered, it takes the model's selected entries, asks for confirmation if any of
 * them holds cached data, and then runs the removal behind a wait prompt through
 * ConfirmRemovalRunnable. The package-visible fields are the state that runnable reads to build
 * the removal task.
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;

final class CacheEntryRemovalPage extends PageBase
{
  /**
   * Package-visible because ConfirmRemovalRunnable reads these fields from its owner when building
   * the removal task.
   */
  final TableController entryTable;
  final Logger4 callback;
  final LogCacheStore logCache;
  final TaskSource errorHandler;
  final DialogHost context;

  public CacheEntryRemovalPage(PageModel pageModel, TableController tableController, Logger4 logger, LogCacheStore logCacheStore, TaskSource errorHandlerFactory, DialogHost host)
  {
    super(pageModel);
    if(pageModel == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if(logger == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if(errorHandlerFactory == null)
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    if(host == null)
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    entryTable = tableController;
    callback = logger;
    logCache = logCacheStore;
    errorHandler = errorHandlerFactory;
    context = host;
    setTitle(UiStrings2.appendEllipsis(LogCacheMessages.getRemoveTitle()));
    // Registered only after every field is set, so any callback from the model sees a fully built
    // page.
    pageModel.register(this);
  }

  @Override
  protected boolean canShow(PageModel pageModel)
  {
    if(pageModel == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    return super.canShow(pageModel) && pageModel.isComplete();
  }

  protected void confirmRemoval(PageModel pageModel)
  {
    if(pageModel == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // The same set goes to the runnable, so the entries confirmed are exactly the entries removed.
    Set set = pageModel.getSelectedEntries();
    runAfterConfirm(set, new ConfirmRemovalRunnable(this, set));
  }

  // Asks for confirmation only if at least one selected entry has cached data.
  private void runAfterConfirm(Set set, Runnable runnable)
  {
    // The loop stops at the first entry with cached info: it opens one confirmation dialog whose
    // primary choice runs the runnable, and returns without running it directly. If no entry has a
    // cache, including an empty set, the runnable runs at once; for example, two orphan-URL
    // entries skip the dialog.
    Iterator iterator = set.iterator();
    do
    {
      if(!iterator.hasNext())
        break;
      LogCacheListEntry cacheEntry = (LogCacheListEntry)iterator.next();
      if(cacheEntry.getCachedInfo() == null)
        continue;
      ButtonsDialog dialog = new ButtonsDialog(LogCacheMessages.getRemoveTitle(), LogCacheMessages.getRemoveMessage(), LogCacheMessages.getRemoveCheckboxLabel(), LogCacheMessages.getRemoveTitle(), false, null, context);
      dialog.openWithResultHandler(new ConfirmedRemovalTask(this, runnable));
      return;
    } while(true);
    runnable.run();
  }

  @Override
  protected void onChanged(Object obj)
  {
    // Starts the confirmation flow with the passed model, which must be a PageModel or the cast
    // fails.
    confirmRemoval((PageModel)obj);
  }

  @Override
  protected boolean canShow(Object obj)
  {
    return canShow((PageModel)obj);
  }
}
