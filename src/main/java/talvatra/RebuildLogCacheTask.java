/*
 * Acts as the page behind the rebuild button, shown only when the model's current entry has cached
 * data. When triggered, it reads two values from that cache and opens a rebuild page whose result
 * goes to LogCacheRebuildTask. A failure while reading the cache shows an error dialog and opens
 * nothing.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

final class RebuildLogCacheTask extends PageBase
{
	private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.logcache.rebuild");
	final Logger4 callback;
	final LogCacheStore logCache;
	final ProviderHolder options;
	final TaskSource errorHandler;
	final DialogHost context;

	public RebuildLogCacheTask(PageModel pageModel, Logger4 logger4, LogCacheStore logCacheStore, ProviderHolder providerHolder, TaskSource failhandlerfactory,
	                           DialogHost dialogHost) {
		super(pageModel);
		if (pageModel == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (logger4 == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (dialogHost == null)
		{
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		} else
		{
			callback = logger4;
			logCache = logCacheStore;
			options = providerHolder;
			errorHandler = failhandlerfactory;
			context = dialogHost;
			setTitle(LogCacheMessages.getRebuildTitle());
			pageModel.register(this);
			return;
		}
	}

	@Override
	protected boolean canShow(PageModel pageModel)
	{
		if (pageModel == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (!super.canShow(pageModel))
		{
			return false;
		} else
		{
			LogCacheListEntry cacheentry = (LogCacheListEntry) pageModel.getCurrentEntry();
			// Orphan entries, which carry no cache, keep the button hidden, as does having no
			// current entry.
			return cacheentry != null && cacheentry.getCachedInfo() != null;
		}
	}

	protected void rebuildCache(PageModel pageModel)
	{
		if (pageModel == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// checkNotNull asserts that a current entry exists, which canShow requires before the page
		// is shown.
		LogCacheListEntry cacheentry = (LogCacheListEntry) Diagnostics.checkNotNull(pageModel.getCurrentEntry());
		LogCache logcache = cacheentry.getCachedInfo();
		// These values reach the rebuild page only when both reads succeed, because any
		// SVNException returns first.
		boolean startRevisionAllowed = true;
		long latestRevision = -1L;
		try
		{
			startRevisionAllowed = logcache.resetMergeInfoFlag();
			latestRevision = logcache.getLatestRevision();
		}
		catch (SVNException svnexception)
		{
			CommandErrorHandler.handleSvnErrorDialog(svnexception, context, LOG);
			return;
		}
		LogCacheRebuildPage logCacheRebuildPage = new LogCacheRebuildPage(startRevisionAllowed, latestRevision, context);
		// The handler receives this page, the rebuild page and the entry whose cache is to be
		// rebuilt.
		logCacheRebuildPage.openWithResultHandler(new LogCacheRebuildTask(this, logCacheRebuildPage, cacheentry));
	}

	@Override
	protected void onChanged(Object model)
	{
		rebuildCache((PageModel) model);
	}

	@Override
	protected boolean canShow(Object model)
	{
		return canShow((PageModel) model);
	}
}
