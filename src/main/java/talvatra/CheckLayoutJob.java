/*
 * Runs the repository layout check for a save-as dialog as a background SVN task. doRun opens the
 * repository at the stored location and asks CheckOutOperation whether the trunk path is
 * confirmed. If it is not, doRun returns a CheckLayoutCallback that closes the dialog; a confirmed
 * path yields null.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;

final class CheckLayoutJob extends SvnTask {

    private static final Logger3 logger = LoggerFactory3.getLogger("talvatra.repository");

    private final LayoutRegistry registry;
    final SaveAsDialog action;
    private final RepositoryUrl location;

    public CheckLayoutJob(final LayoutRegistry registry, final RepositoryUrl location, @NotNull final SessionRepositoryProvider context, final SaveAsDialog action, @NotNull final DialogHost host) {
        super(context, host);
        this.action = action;
        this.location = location;
        this.registry = registry;
    }

    @Override
    protected ResourceConsumer doRun(Repository repository, ProgressLog progressLog, ApplyOptions options) throws SVNException {
        logger.info("Checking repository layout of " + location.getEncodedUrl());
        progressLog.setMessage(CheckOutTexts.getLayoutCheckingMessage());

        final SVNRepository svnRepository = repository.openRepository(location, true);
        final SvnOperationFactory operationFactory = repository.createOperationFactory(null);
        // The check receives the raw repository, the location, the layout registry, this task's
        // error handler and the new operation factory.
        if(!CheckOutOperation.confirmTrunkPath(svnRepository, location, registry, getErrorHandler(), operationFactory)) {
            return new CheckLayoutCallback(this);
        }

        return null;
    }

}
