package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

/**
 * Refreshes one changed path below a directory and, when lock scanning is on, records any change
 * in a flag shared with other tasks.
 */
final class RemoteStateRefreshTask implements Runnable {
    private final RemoteStateRefresher refresher;
    private final WorkingCopyModel model;
    private final RepoPath directory;
    private final PathWithDepth changedPath;
    private final Repository repository;
    private final ApplyOptions options;
    private final boolean[] changed;
    private final PendingCounter counter;

    RemoteStateRefreshTask(@NotNull RemoteStateRefresher refresher, @NotNull WorkingCopyModel model, @NotNull RepoPath directory, @NotNull PathWithDepth changedPath,
                           Repository repository, ApplyOptions options, @NotNull boolean[] changed, @NotNull PendingCounter counter) {
        this.refresher = refresher;
        this.model = model;
        this.directory = directory;
        this.changedPath = changedPath;
        this.repository = repository;
        this.options = options;
        this.changed = changed;
        this.counter = counter;
    }

    public void run() {
        try {
            // Recursive only for INFINITY depth; every other depth is refreshed without recursion.
            this.model.refreshSubtree(this.directory, Collections.singleton(this.changedPath), this.changedPath.getDepth() == Depth.INFINITY, this.repository, this.options);
            if (this.refresher.options.isRemoteStateScanLocks()
                && this.model.refreshChanged(this.directory, Collections.singleton(this.changedPath), true, this.repository, this.options)) {
                // Several tasks share the array, so writes lock on it; this task only ever sets it
                // to true.
                synchronized (this.changed) {
                    this.changed[0] = true;
                }
            }
        } catch (SVNException e) {
            SvnTask.handleError(e, this.refresher.host);
        } finally {
            // Decremented in finally so the counter reaches zero even when the refresh fails or
            // throws unchecked.
            this.counter.decrement();
        }
    }
}
