package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;

/**
 * Runs one refresh pass on a borrowed repository and always releases it.
 */
class RemoteStateRefreshPass implements BackgroundRefreshPass {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.remote-state.refresh");

    private final WorkingCopyModel repository;
    private final RepoPath rootPath;

    private final ProviderHolder sessionFactory;
    private final CancelState cancelToken;
    private final RemoteStateRefreshScheduler owner;
    private final CancellableToken cancellable;

    private final List files;
    private final List directories;

    public RemoteStateRefreshPass(WorkingCopyModel repository, RepoPath rootPath, List files, List directories, ProviderHolder sessionFactory, CancelState cancelToken, RemoteStateRefreshScheduler owner) {
        this.repository = repository;
        this.rootPath = rootPath;

        this.files = files;
        this.directories = directories;

        this.sessionFactory = sessionFactory;
        this.cancelToken = cancelToken;

        this.owner = owner;
        this.cancellable = CancellableToken.create(true);
    }

    public void run() {

        LOG.debug("Starting runnable for " + this.repository.describe() + ": " + this.rootPath);

        // Acquired before the try so the finally block only releases a repository that was really
        // obtained.
        final Repository repo = this.sessionFactory.getProvider().acquire();

        try {
            // Each step rechecks the shared cancel state, so a cancel between the two steps skips
            // the second.
            if (this.files.size() > 0 && !this.cancelToken.isCancelled()) {
                this.repository.refreshSubtree(this.rootPath, this.files, true, repo, this.cancellable);
            }
            if (this.directories.size() > 0 && !this.cancelToken.isCancelled()) {
                this.repository.refreshChanged(this.rootPath, this.directories, true, repo, this.cancellable);
            }

            // Clearing the owner's buffers drops only the paths this pass took; paths queued while it
            // ran stay pending for the next pass.
            owner.clearPaths();
        }
        catch (SVNCancelException e) {
            LOG.debug("Runnable for " + this.repository.describe() + ": " + this.rootPath + " cancelled.");
            // Buffers are kept only when this runnable itself was cancelled, so those paths stay
            // queued for a later pass; a cancel coming from elsewhere clears them.
            if (!this.cancellable.isCancelled()) {
                owner.clearPaths();
            }
        }
        catch (SVNException e) {
            LOG.error(e.getMessage(), e);
            // A failed refresh still clears the buffers, so the same failing paths are not retried
            // forever.
            owner.clearPaths();
        }
        finally {
            repo.release();
            LOG.debug("Finished runnnable for " + this.repository.describe() + ": " + this.rootPath);
        }
    }

    public void cancel() {
        this.cancellable.cancel();
    }
}
