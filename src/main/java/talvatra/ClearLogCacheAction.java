/*
 * Action that gathers every log cache and orphan cache URL from the store into list entries. It
 * warns when there are none, and otherwise opens the removal dialog with the entry that matches
 * the current selection preselected. collectEntries builds the list, and findCacheEntry picks the
 * preselection by comparing the selected location with each cache's known URLs. An SVNException
 * while listing shows an error dialog and stops the action.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

public final class ClearLogCacheAction extends Action
{
  private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.actions.log-cache");
  private final ProviderHolder options;
  private final Logger4 callback;
  private final DialogHost context;
  private final ViewContext workingCopy;
  private final LogCacheStore logCache;

  // Returns the first cache entry with a known URL that contains the currently selected location.
  public static LogCacheListEntry findCacheEntry(List list, ViewContext viewContext)
  {
    // A missing view context, selection or URL, or an SVNException, yields null, which the dialog
    // treats as no preselection.
    if(viewContext == null)
      return null;
    ProjectWorkingCopies selectionevent = viewContext.getSelectionEvent();
    if(selectionevent == null)
      return null;
    try
    {
      RepositoryUrl repositoryUrl = ProjectWorkingCopies.urlOf(selectionevent);
      if(repositoryUrl == null)
        return null;
      // Entries are checked in list order and orphan entries, which carry no cache, are skipped,
      // so the first cache with an ancestor URL wins; for example, a cache knowing the trunk URL
      // matches a selection inside trunk/src.
      for(Iterator iterator = list.iterator(); iterator.hasNext();)
      {
        LogCacheListEntry cacheentry = (LogCacheListEntry)iterator.next();
        LogCache cache = cacheentry.getCachedInfo();
        if(cache == null)
          continue;
        for(Iterator iterator2 = cache.getKnownUrls().iterator(); iterator2.hasNext();)
        {
          SVNURL svnurl = (SVNURL)iterator2.next();
          RepositoryUrl repositoryurl1 = RepositoryUrl.fromUrl(svnurl);
          if(repositoryurl1.isAncestorOf(repositoryUrl))
            return cacheentry;
        }
      }

      return null;
    }
    catch(SVNException _ex)
    {
      return null;
    }
  }

  public ClearLogCacheAction(LogCacheStore logCacheStore, ProviderHolder providerHolder, Logger4 logger4, DialogHost dialogHost, ViewContext viewContext)
  {
    
    if(logCacheStore == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if(providerHolder == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if(logger4 == null)
    {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else
    {
      callback = logger4;
      context = dialogHost;
      // May be null; findCacheEntry then returns null.
      workingCopy = viewContext;
      logCache = logCacheStore;
      options = providerHolder;
      return;
    }
  }

  @Override
  protected void perform()
  {
    List list;
    try
    {
      list = collectEntries(logCache);
    }
    catch(SVNException svnexception)
    {
      CommandErrorHandler.handleSvnErrorDialog(svnexception, context, LOG);
      return;
    }
    // An empty store shows a warning instead of an empty dialog.
    if(list.isEmpty())
    {
      DialogHelper.showWarning(LogCacheMessages.getNoCacheEntriesTitle(), LogCacheMessages.getNoCacheEntriesMessage(), null, false, context);
      return;
    } else
    {
      // The whole list becomes the dialog's rows; NO_OP means the dialog's result is not acted on
      // here.
      CacheEntryRemovalDialog cacheEntryRemovalDialog = new CacheEntryRemovalDialog(list, findCacheEntry(list, workingCopy), callback, logCache, options, context);
      cacheEntryRemovalDialog.open(DialogResultHandler.NO_OP);
      return;
    }
  }

  // One entry per cache (labelled by its first sorted URL), plus one per orphan URL without cached data.
  private static List collectEntries(LogCacheStore logCacheStore) throws SVNException
  {
    List list = new ArrayList();
    Iterator iterator = logCacheStore.getCaches().iterator();
    do
    {
      if(!iterator.hasNext())
        break;
      LogCache cache = (LogCache)iterator.next();
      List urls = new ArrayList();
      SVNURL svnurl;
      // Every known URL is converted before sorting; a cache with no known URLs gets no entry at
      // all.
      for(Iterator iterator1 = cache.getKnownUrls().iterator(); iterator1.hasNext(); urls.add(RepositoryUrl.fromUrl(svnurl)))
        svnurl = (SVNURL)iterator1.next();

      if(urls.isEmpty())
        continue;
      // Sorting with LocationComparator makes the label the first URL in that order, whatever
      // order the store returned them in.
      Collections.sort(urls, new LocationComparator());
      list.add(new LogCacheListEntry((RepositoryUrl)urls.get(0), cache));
    } while(true);
    RepositoryUrl repositoryUrl;
    // Orphan entries follow all cache entries and carry a null cache, which RemoveCacheEntriesTask
    // takes as a sign to remove only the URL.
    for(Iterator iterator2 = logCacheStore.getOrphanUrls().iterator(); iterator2.hasNext(); list.add(new LogCacheListEntry(repositoryUrl, null)))
      repositoryUrl = (RepositoryUrl)iterator2.next();

    return list;
  }
}
