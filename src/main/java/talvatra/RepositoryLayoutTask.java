/*
 * Checks the repository layout before a checkout. doRun opens the repository at the chosen URL and
 * asks CheckOutOperation.confirmTrunkPath whether to go on. On success it returns a
 * LayoutCheckedResult holding the repository root, and that result later calls start to set the
 * revision target and continue the checkout panel.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;

final class RepositoryLayoutTask extends SvnTask {
    private static final Logger3 log = LoggerFactory3.getLogger("talvatra.repository");

    @NotNull
    final RepositoryUrl repositoryUrl;
    /**
     * May be null; it is passed through unchanged to OperationPanel.setRevisionTarget.
     */
    final Long revision;

    @NotNull
    private final LayoutRegistry layoutOptions;

    @NotNull
    final OperationPanel checkOutTask;

    /**
     * The revision target must be set before proceed, which goes on with it.
     */
    public static void start(@NotNull final PathPair pair, final Long revision,
                             @NotNull final RepositoryUrl repositoryUrl, @NotNull final OperationPanel task) {
        task.setRevisionTarget(pair, revision, repositoryUrl);
        task.proceed();
    }

    public RepositoryLayoutTask(final RepositoryUrl repositoryUrl, Long revision,
                                final LayoutRegistry layoutOptions,
                                final OperationPanel checkOutTask,
                                @NotNull SessionRepositoryProvider provider, @NotNull DialogHost dialogHost) {
        super(provider, dialogHost);
        this.repositoryUrl = repositoryUrl;
        this.layoutOptions = layoutOptions;
        this.checkOutTask = checkOutTask;
        this.revision = revision;
    }

    @Override
    protected ResourceConsumer doRun(final Repository repo, final ProgressLog progressLog,
                                                final ApplyOptions operationHandle) throws SVNException {
        log.info("Checking repository layout of " + repositoryUrl.getEncodedUrl());

        final SVNRepository repository = repo.openRepository(repositoryUrl, true);
        final SvnOperationFactory opFactory = repo.createOperationFactory(null);
        // A false answer ends the task with no result, so the panel is not continued.
        if (!CheckOutOperation.confirmTrunkPath(repository, repositoryUrl, layoutOptions, getErrorHandler(), opFactory)) {
            return null;
        }
        // The root is fetched from the server (true forces it) so the panel receives the
        // repository root even when the checked URL points below it.
        final RepositoryUrl rootUrl = RepositoryUrl.fromUrl(repository.getRepositoryRoot(true));
        return new LayoutCheckedResult(this, rootUrl);
    }
}
