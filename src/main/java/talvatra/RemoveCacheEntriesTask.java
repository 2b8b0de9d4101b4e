package talvatra;

import java.util.Iterator;
import java.util.Set;

import com.miratra.app.gui.SwtThreads;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;

final class RemoveCacheEntriesTask
    implements TaskRunner2
{
    private final Set entries;
    final TableController progress;
    private final LogCacheStore logCache;

    public RemoveCacheEntriesTask(Set set, TableController tablecontroller, LogCacheStore logcachestore)
    {

        entries = set;
        progress = tablecontroller;
        logCache = logcachestore;
    }

    /**
     * Stops at the first cancellation (returning null) or at the first SVN error, leaving later
     * entries in place.
     */
    public ResourceConsumer execute(ProgressLog progresslog, ApplyOptions applyoptions)
    {
        if (progresslog == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (applyoptions == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else
        {
            // Force is always set before any entry is removed.
            applyoptions.setForce(true);
            Iterator iterator = new LocationIterator(entries, progresslog);
            do
            {
                if (!iterator.hasNext())
                    break;
                final LogCacheListEntry entry = (LogCacheListEntry) iterator.next();
                progresslog.log((new StringBuilder()).append("Removing ").append(RepositoryLabels.INSTANCE.format(entry.getUrl())).toString());
                // Entries without cached data are removed by URL only.
                if (entry.getCachedInfo() == null)
                    logCache.remove(entry.getUrl());
                else
                    try
                    {
                        logCache.remove(entry.getCachedInfo(), new RevisionProgressListener(progresslog, applyoptions, ""));
                    }
                    catch (SVNCancelException _ex)
                    {
                        return null;
                    }
                    catch (SVNException svnexception)
                    {
                        return new RemovalErrorHandler(this, svnexception);
                    }
                // Each table update is posted to the SWT thread, since this task runs off the UI
                // thread.
                SwtThreads.runInSwtThread(new RemovedEntryRunnable(this, entry));
            } while (true);
            return null;
        }
    }
}
