/*
 * Removes a set of cache entries in the background. Each entry is logged, removed from the store
 * and then dropped from the table on the SWT thread. Orphan entries lose only their URL, while
 * entries with a cache lose the whole cache with revision progress. The result is null on success
 * or cancellation, and a RemovalErrorHandler on the first SVN failure, which stops the loop.
 */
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

    public RemoveCacheEntriesTask(Set set, TableController tableController, LogCacheStore logCacheStore)
    {

        entries = set;
        progress = tableController;
        logCache = logCacheStore;
    }

    public ResourceConsumer execute(ProgressLog progressLog, ApplyOptions applyOptions)
    {
        if (progressLog == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (applyOptions == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else
        {
            applyOptions.setForce(true);
            Iterator iterator = new LocationIterator(entries, progressLog);
            do
            {
                if (!iterator.hasNext())
                    break;
                final LogCacheListEntry entry = (LogCacheListEntry) iterator.next();
                progressLog.log((new StringBuilder()).append("Removing ").append(RepositoryLabels.INSTANCE.format(entry.getUrl())).toString());
                if (entry.getCachedInfo() == null)
                    logCache.remove(entry.getUrl());
                else
                    try
                    {
                        logCache.remove(entry.getCachedInfo(), new RevisionProgressListener(progressLog, applyOptions, ""));
                    }
                    catch (SVNCancelException _ex)
                    {
                        // Cancellation ends the loop with nothing to report; entries already
                        // removed stay removed and later ones are left untouched.
                        return null;
                    }
                    catch (SVNException svnexception)
                    {
                        // The first failure stops the loop and returns the error, to be shown once
                        // a dialog host is available.
                        return new RemovalErrorHandler(this, svnexception);
                    }
                // Table rows are SWT state, so this update is posted to the SWT thread, and only
                // after the removal succeeded; an entry whose removal failed stays listed.
                SwtThreads.runInSwtThread(new RemovedEntryRunnable(this, entry));
            } while (true);
            return null;
        }
    }
}
