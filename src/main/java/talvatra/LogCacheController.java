/*
 * Keeps the log cache in step with the chosen target and revision. When either changes, setTarget
 * clears entries, cancels tasks and suspends loading. setSuspended(false) then calls refresh,
 * which finds the newest cached revision and submits a RevisionLogOperation through submitTask.
 * Listener notices go through SwtThreads, except in setTarget, which calls the listener directly.
 * startUpdate runs a separate cache update through PromptDialog, outside the handle set.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Coordinates loading of the revision log for one target into a SortedLogEntryStore. At most one submitted
 * task is live at a time; handles holds the cancellation handles of tasks still running and is
 * guarded by this.
 */
final class LogCacheController {
    /**
     * Holds CancellableHandle objects; every shown access locks this controller.
     */
    final Set handles;
    private final ProviderHolder context;
    private final DialogHost owner;
    private final LogCacheStore logSource;
    final LogBrowserCallback mergeTargetUpdater;
    private final SortedLogEntryStore logCache;
    private final Logger4 taskRunner;
    final LogCacheListener cacheListener;
    private final TaskSource progressSink;
    /**
     * Also read by LogCacheUpdateTask when it runs.
     */
    UrlRevision currentTarget;
    private RepositoryUrl currentRevision;
    private LayoutPaths currentRevisionInfo;
    /**
     * Mirrored into logCache.setOnlyFirst and passed to each RevisionLogOperation.
     */
    private boolean suspended;

    public LogCacheController(final ProviderHolder context, final Logger4 taskRunner, final LogCacheStore logSource, final DialogHost owner, final LogBrowserCallback mergeTargetUpdater, final LogCacheListener cacheListener, final SortedLogEntryStore logCache, final TaskSource progressSink) {
        this.handles = new HashSet();
        if (owner == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.taskRunner = taskRunner;
        this.cacheListener = cacheListener;
        this.context = context;
        this.owner = owner;
        this.logSource = logSource;
        this.mergeTargetUpdater = mergeTargetUpdater;
        this.logCache = logCache;
        this.progressSink = progressSink;
    }

    public void setSuspended(final boolean suspended) {
        synchronized (this) {
            this.suspended = suspended;
            // The new value is captured in the runnable, so the listener gets this call's value
            // even if the flag changes again.
            SwtThreads.runNowOrAsync(new StateChangeRunnable(this, suspended));
        }
        this.logCache.setOnlyFirst(suspended);
        UrlRevision currentTarget;
        synchronized (this) {
            // Nothing loads while suspended or while the cache is busy. Otherwise the target is
            // copied under the lock, and refresh(false) runs outside it.
            if (suspended || this.logCache.isBusy()) {
                return;
            }
            currentTarget = this.currentTarget;
        }
        if (currentTarget != null) {
            this.refresh(false);
        }
    }

    public void setTarget(final UrlRevision currentTarget, final RepositoryUrl currentRevision, final LayoutPaths currentRevisionInfo, final List list) {
        if (currentTarget == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // A new target or revision throws away cached entries and running tasks, and suspends
        // loading. The same values keep the cache as it is.
        if (!CompareUtils.equal(currentTarget, this.currentTarget) || !CompareUtils.equal(currentRevision, this.currentRevision)) {
            this.logCache.clearEntries();
            this.cancelTasks();
            synchronized (this) {
                this.suspended = true;
            }
        }
        // A supplied list seeds the cache even when the target is unchanged.
        if (list != null) {
            this.logCache.setEntries(list);
        }
        synchronized (this) {
            this.currentTarget = currentTarget;
            this.currentRevision = currentRevision;
            this.currentRevisionInfo = currentRevisionInfo;
            // Called directly under the lock, unlike setSuspended, which posts the call.
            this.cacheListener.onStateChanged(this.suspended);
            this.logCache.setOnlyFirst(this.suspended);
        }
    }

    public void startUpdate(final UrlRevision urlRevision) {
        final SessionRepositoryProvider provider = this.context.getProvider();
        // Uses the layout root when layout info is known, else the current revision, as the root
        // URL. The task runs through PromptDialog rather than submitTask, so cancelTasks does not
        // reach it.
        PromptDialog.show(new UpdateLogCacheTask(urlRevision.getUrl(), (this.currentRevisionInfo != null) ? this.currentRevisionInfo.getRoot() : this.currentRevision, provider, this.logSource, this.owner), this.taskRunner, "Updating Log Cache", false, this.progressSink, this.owner);
    }

    public void refresh(final boolean b) {
        // A target is required, so setTarget must run first.
        Diagnostics.checkNotNull(this.currentTarget);
        // n becomes the highest revision already cached. It stays null when b is true or the cache
        // is empty. Example: entries at revisions 5, 12 and 9 give n = 12.
        Long n = null;
        if (!b) {
            for (final LogEntryItem logEntryItem : (Collection<LogEntryItem>) this.logCache.getEntries()) {
                if (n == null) {
                    n = new Long(logEntryItem.getLogEntry().getRevision());
                }
                else {
                    n = new Long(Math.max(n, logEntryItem.getLogEntry().getRevision()));
                }
            }
        }
        final SessionRepositoryProvider provider = this.context.getProvider();
        this.submitTask(new RevisionLogOperation(this.currentTarget, this.currentRevision, n, this.suspended, provider, this.owner, this.logCache, this.currentRevisionInfo, this.logSource, this.mergeTargetUpdater));
    }

    public void scheduleUpdate() {
        synchronized (this) {
            // Does nothing without an updater or a target.
            if (this.mergeTargetUpdater == null || this.currentTarget == null) {
                return;
            }
        }
        final SessionRepositoryProvider provider = this.context.getProvider();
        this.submitTask(new LogCacheUpdateTask(this, provider, this.owner));
    }

    public void cancelTasks() {
        // Only flags the handles; each one stays in the set until its onCheck removes it.
        synchronized (this) {
            final Iterator<CancellableHandle> iterator = this.handles.iterator();
            while (iterator.hasNext()) {
                iterator.next().cancel();
            }
        }
    }

    /**
     * Flags every older task as cancelled before the new handle joins, so at most one handle is
     * left uncancelled. onIdle is posted only on the move from no handles to one.
     * CancellableHandle posts onCleared on the move back to none.
     */
    private void submitTask(final SvnTask svnTask) {
        final CancellableHandle cancellableHandle = new CancellableHandle(this);
        synchronized (this) {
            if (this.handles.isEmpty()) {
                SwtThreads.runNowOrAsync(new IdleNotifyRunnable(this));
            }
            final Iterator<CancellableHandle> iterator = this.handles.iterator();
            while (iterator.hasNext()) {
                iterator.next().cancel();
            }
            this.handles.add(cancellableHandle);
        }
        // Submitted outside the lock, with the new handle passed to ResultDispatch alongside the
        // task.
        this.taskRunner.submit(new ResultDispatch(svnTask, ProgressLog.DEFAULT, cancellableHandle, this.progressSink));
    }
}
