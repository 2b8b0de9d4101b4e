package talvatra;

import java.util.Iterator;
import java.util.Set;

/**
 * Page action that removes the selected entries, shown only when the page model is complete.
 */
final class CacheEntryRemovalPage extends PageBase
{
  final TableController entryTable;
  final Logger4 callback;
  final LogCacheStore logCache;
  final TaskSource errorHandler;
  final DialogHost context;

  public CacheEntryRemovalPage(PageModel pagemodel, TableController tablecontroller, Logger4 logger4, LogCacheStore logcachestore, TaskSource failhandlerfactory, DialogHost dialoghost)
  {
    super(pagemodel);
    if(pagemodel == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if(logger4 == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if(failhandlerfactory == null)
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    if(dialoghost == null)
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    entryTable = tablecontroller;
    callback = logger4;
    logCache = logcachestore;
    errorHandler = failhandlerfactory;
    context = dialoghost;
    setTitle(UiStrings2.appendEllipsis(LogCacheMessages.getRemoveTitle()));
    pagemodel.register(this);
  }

  @Override
  protected boolean canShow(PageModel pagemodel)
  {
    if(pagemodel == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    return super.canShow(pagemodel) && pagemodel.isComplete();
  }

  protected void confirmRemoval(PageModel pagemodel)
  {
    if(pagemodel == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    Set set = pagemodel.getSelectedEntries();
    runAfterConfirm(set, new ConfirmRemovalRunnable(this, set));
  }

  // Asks for confirmation only if at least one selected entry has cached data.
  private void runAfterConfirm(Set set, Runnable runnable)
  {
    Iterator iterator = set.iterator();
    do
    {
      if(!iterator.hasNext())
        break;
      LogCacheListEntry cacheentry = (LogCacheListEntry)iterator.next();
      if(cacheentry.getCachedInfo() == null)
        continue;
      ButtonsDialog buttonsdialog = new ButtonsDialog(LogCacheMessages.getRemoveTitle(), LogCacheMessages.getRemoveMessage(), LogCacheMessages.getRemoveCheckboxLabel(), LogCacheMessages.getRemoveTitle(), false, null, context);
      buttonsdialog.setPrimaryListener(new ConfirmedRemovalTask(this, runnable));
      return;
    } while(true);
    runnable.run();
  }

  @Override
  protected void onChanged(Object obj)
  {
    confirmRemoval((PageModel)obj);
  }

  @Override
  protected boolean canShow(Object obj)
  {
    return canShow((PageModel)obj);
  }
}
