package talvatra;

import java.util.Collection;
import java.util.List;

/**
 * Batches path changes into two buffers and hands them to one RemoteStateRefreshPass per scheduling
 * pass; returns no task when cancelled or when both buffers are empty.
 */
class RemoteStateRefreshScheduler extends BaseRefreshTask {

    private final WorkingCopyModel repository;
    private final RepoPath workingCopy;
    private final ProviderHolder sessionFactory;
    private final CancelState cancelToken;

    private final ChangeBuffer changedPaths;
    private final ChangeBuffer unversionedPaths;

    public RemoteStateRefreshScheduler(WorkingCopyModel repository, RepoPath workingCopy, ProviderHolder sessionFactory, Logger4 logger, CancelState cancelToken) {
        super(logger);

        this.repository = repository;
        this.workingCopy = workingCopy;
        this.sessionFactory = sessionFactory;
        this.cancelToken = cancelToken;

        this.changedPaths = new ChangeBuffer();
        this.unversionedPaths = new ChangeBuffer();
    }

    @Override
    protected BackgroundRefreshPass createTask() {
        // A cancelled scheduler neither takes nor clears the buffers, so queued paths stay where
        // they are.
        if (this.cancelToken.isCancelled()) {
            return null;
        }

        // Taking drains both buffers, so a path added after this point lands in the next task
        // rather than being lost.
        final List changes = this.changedPaths.takeChanges();
        final List unversioned = this.unversionedPaths.takeChanges();

        if (changes.isEmpty() && unversioned.isEmpty()) {
            return null;
        }

        // The changed-path buffer goes in as the runnable's files list and the unversioned buffer
        // as its directories list.
        return new RemoteStateRefreshPass(this.repository, this.workingCopy, changes, unversioned, this.sessionFactory, this.cancelToken, this);
    }

    /**
     * Called by the pass when it finishes or fails, so it also empties anything added while the
     * pass ran.
     */
    void clearPaths() {
        this.changedPaths.clear();
        this.unversionedPaths.clear();
    }

    /**
     * Synchronized so two callers cannot interleave adds with the schedule call; one path may go
     * into both buffers.
     */
    public synchronized void addChanges(Collection paths, boolean handleDirectories, boolean handleFiles) {
        // The unchecked cast throws ClassCastException if paths holds anything but PathWithDepth.
        for (PathWithDepth path : (Collection<PathWithDepth>) paths) {
            if (handleDirectories) {
                this.changedPaths.add(path);
            }
            if (handleFiles) {
                this.unversionedPaths.add(path);
            }
        }

        // Scheduling happens on every call, even when both flags are false and nothing was added;
        // createTask then returns null.
        schedule();
    }
}
