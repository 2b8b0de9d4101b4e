/*
 * Task started by LogCacheController.startUpdate that runs a log cache operation for one URL under
 * an indeterminate progress display. The root URL may be null, while the other arguments are
 * null-checked.
 */
package talvatra;

final class UpdateLogCacheTask extends SvnTask {
    private final RepositoryUrl url;
    private final RepositoryUrl root;
    private final LogCacheStore logSource;

    public UpdateLogCacheTask(final RepositoryUrl repositoryUrl, final RepositoryUrl rootUrl, final SessionRepositoryProvider repositoryProvider, final LogCacheStore logSource, final DialogHost dialogHost) {
        super(repositoryProvider, dialogHost);
        if (repositoryUrl == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repositoryProvider == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (logSource == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (dialogHost == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.url = repositoryUrl;
        this.root = rootUrl;
        this.logSource = logSource;
    }

    @Override
    protected ResourceConsumer doRun(final Repository repository, final ProgressLog progressLog, final ApplyOptions progressMonitor) {
        progressLog.setStatus(UiStrings2.appendSpaceEllipsis("Updating Log Cache"));
        // Progress stays indeterminate for the whole run.
        progressMonitor.setIndeterminate(true);
        // The operation is built from url and root, the task's error handler and three true flags.
        // It then runs on the same url and repository, and no follow-up consumer is returned.
        this.logSource.createOperation(this.url, this.root, repository, this.getErrorHandler(), true, true, true).run(this.url, repository, progressLog, progressMonitor);
        return null;
    }
}
