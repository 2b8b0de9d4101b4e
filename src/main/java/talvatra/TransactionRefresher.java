/*
 * Schedules refresh work on background task queues and reports busy or idle state to change
 * listeners. scheduleRefresh puts a CacheRefreshTask on the main queue. scheduleCacheRefresh sends
 * a TransactionRefreshTask either to a per-cache queue, created lazily, or to the shared query
 * queue, after dropping that cache's earlier tasks still waiting there. Queue choice, submission
 * and the idle check are synchronized on the TransactionManager instance. One SyncFlag is passed
 * to every task, and a forced or manual refresh deactivates it.
 */
package talvatra;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TransactionRefresher
{
    public static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.transaction.refresh");

    private final TaskQueue mainQueue;
    private final TaskQueue queryQueue;
    /**
     * Maps each LogCache to its own TaskQueue, added on the first non-query scheduling for that
     * cache. No code here removes entries.
     */
    private final Map perCacheQueues;
    private final CacheRefreshListener listener;
    private final RepositoryProfiles sessionFactory;
    private final SvnserveProcessManager credentials;
    private final LogCacheStore cacheSource;
    /**
     * Used here only as the monitor around queue access, which the plain HashMap of per-cache
     * queues relies on.
     */
    private final TransactionManager lock;
    /**
     * Shared with every task. While its value is true, cache refreshes go to the query queue
     * instead of a per-cache queue.
     */
    private final SyncFlag authState;
    private final com.miratra.app.gui.ListenerList listeners = new com.miratra.app.gui.ListenerList();
    /**
     * Idle listener for the main queue and each per-cache queue. The query queue is never given
     * it, so that queue running empty fires no state change.
     */
    private final Runnable stateNotifier = new Runnable()
    {
        public void run()
        {
            fireStateChanged();
        }
    };

    public TransactionRefresher(LogCacheStore logCacheSource,
                                TransactionManager transactionManager,
                                CacheRefreshListener refreshListener,
                                RepositoryProfiles repositoryProfiles,
                                SvnserveProcessManager svnManager)
    {
        this.cacheSource = logCacheSource;
        this.lock = transactionManager;
        this.mainQueue = new TaskQueue(null, "Transaction-Refresher (main)");
        this.queryQueue = new TaskQueue(null, "Transaction-Refresher (query)");
        perCacheQueues = new HashMap();
        listener = refreshListener;
        sessionFactory = repositoryProfiles;
        credentials = svnManager;
        authState = new SyncFlag();
        mainQueue.setIdleListener(stateNotifier);
    }

    public boolean isBusy()
    {
        return !isIdle();
    }

    /**
     * Listeners hear on the SWT thread when a refresh starts and when a queue has run empty.
     */
    public void addListener(com.miratra.app.gui.ChangeListener listener)
    {
        synchronized (listeners)
        {
            listeners.add(listener);
        }
    }

    /**
     * Hands delivery to SwtThreads.runNowOrAsync. The listener list is locked while firing, as in
     * addListener, so an add cannot interleave with a fire.
     */
    void fireStateChanged()
    {
        com.miratra.app.gui.SwtThreads.runNowOrAsync(new Runnable()
        {
            public void run()
            {
                synchronized (listeners)
                {
                    listeners.fire(TransactionRefresher.this);
                }
            }
        });
    }

    /**
     * True only when the main queue and every per-cache queue report idle; the query queue is not
     * consulted. Example: main idle, cache A idle and cache B busy returns false when B is
     * reached. With no per-cache queues, an idle main queue alone gives true.
     */
    public boolean isIdle()
    {
        synchronized (lock)
        {
            if (!mainQueue.isIdle())
            {
                return false;
            } else
            {
                Iterator iterator = perCacheQueues.keySet().iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        return true;
                    }
                    LogCache cache = (LogCache) iterator.next();
                    if (!((TaskQueue) perCacheQueues.get(cache)).isIdle())
                    {
                        return false;
                    }
                } while (true);
            }
        }
    }

    /**
     * refreshTargets and cacheSpecs go unchanged into the CacheRefreshTask, which also receives
     * this refresher and the shared flag. Listeners are notified after the lock is released.
     */
    public void scheduleRefresh(List refreshTargets,
                                RefreshRequest request,
                                Collection cacheSpecs)
    {
        if (request == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        RefreshType type = request.getType();
        // FORCED and MANUAL deactivate authState before the task is queued, so the new task starts
        // with the flag reset. AUTO and LOAD_ONLY leave the flag as it is.
        if (type == RefreshType.FORCED ||
                type == RefreshType.MANUAL)
        {
            LOG.info("Enabling Transactions update again (refreshType=" + type + ")");
            authState.deactivate();
        }

        synchronized (lock)
        {
            mainQueue.submit(new CacheRefreshTask(refreshTargets, cacheSpecs, cacheSource, listener, sessionFactory, credentials, this, request, authState));
        }
        fireStateChanged();
    }

    /**
     * Selection of the queue, purging, listener notification and submission all run under one
     * lock, so no other submission can slip between the purge and the new task.
     */
    public void scheduleCacheRefresh(LogCache cache,
                                     List targets,
                                     Map targetsByKey,
                                     RefreshRequest request)
    {
        synchronized (lock)
        {
            String cacheName = cache.getName();
            TaskQueue queue;
            // Load-only requests and cancelled authentication go through the shared query queue
            if (request.getType() == RefreshType.LOAD_ONLY || authState.getValue())
            {
                queue = queryQueue;
            }
            else
            {
                queue = (TaskQueue) perCacheQueues.get(cache);
                if (queue == null)
                {
                    queue = new TaskQueue(null, "Transaction-Refresher (" + cacheName + ")");
                    queue.setIdleListener(stateNotifier);
                    perCacheQueues.put(cache, queue);
                }
            }
            // Any earlier task for the same cache still listed in the chosen queue is dropped, so
            // at most one waiting task per cache stays there. Example: two AUTO requests for cache
            // A, made before its queue starts them, leave only the second.
            removeStaleTasks(queue, cache);
            // The listener hears of the targets before the task is queued, while the lock is still
            // held.
            listener.onRefreshed(targets);
            queue.submit(new TransactionRefreshTask(cache, targets, targetsByKey, request, listener, sessionFactory, credentials, authState));
        }
    }

    /**
     * Queues passed here hold only TransactionRefreshTask instances, which the cast relies on. The main
     * queue is never passed.
     */
    private static void removeStaleTasks(TaskQueue queue,
                                         LogCache cache)
    {
        boolean removed = false;
        List tasks = queue.getTasks();
        for (Iterator iterator = tasks.iterator(); iterator.hasNext(); )
        {
            Runnable runnable = (Runnable) iterator.next();
            TransactionRefreshTask task = (TransactionRefreshTask) runnable;
            // Caches are matched by identity, not by equals.
            if (task.getCache() == cache)
            {
                queue.remove(task);
                removed = true;
            }
        }

        // Logs once per call, however many tasks were dropped.
        if (removed)
        {
            LOG.debug("Reconfigured runnable queue " + queue.getName() + " for cache " + cache.getName() + ".");
        }
    }

}
