/*
 * Runs the SVNKit cleanup on each target directory in list order and breaks working-copy locks as
 * it goes. It checks each directory before cleaning it and reports progress after each one.
 */
package talvatra;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc2.SvnCleanup;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class CleanupOperation implements CommandFactory {
    /**
     * The statuses that make an item eligible for cleanup. CleanupAction, CleanupDialogHandler and
     * CleanupCommand all test against this set.
     */
    public static final Set cleanupStatuses = StatusCategory.setOf(StatusCategory.PERSISTENT);
    private final List targets;

    public CleanupOperation(List targets) {
        this.targets = targets;
    }

    public static ViewSpec cleanupInfo() {
        return ViewSpec.create("Clean Up");
    }

    /**
     * Targets are processed one at a time. A missing directory throws CommandException and stops
     * the loop, so directories before it stay cleaned and later ones are skipped. The result is
     * always null, so no consumer runs afterwards.
     */
    public ResourceConsumer createCommand(Repository repository, ResultSink sink, ProgressMonitor monitor, ProgressLog log, ApplyOptions options) throws SVNException {
        CommandFactory.log.info("Clean up " + targets);

        ISVNEventHandler context = sink.createHandler(log, options);
        SvnOperationFactory factory = repository.createFactory(context);

        for (RepositoryLocation location : (List<RepositoryLocation>) targets) {
            File directory = location.toFile();
            // The directory is checked before an SvnCleanup is created for it, so nothing runs
            // against a path that is not a real directory.
            if (!FileTypeUtil.isRealDirectory(directory, true)) {
                throw new CommandException("Can't find directory '" + directory + "'.");
            }

            SvnCleanup cleanup = factory.createCleanup();
            cleanup.addTarget(SvnTarget.fromFile(directory));
            // Without breaking locks, cleanup would leave in place the locks that make items
            // eligible in the first place.
            cleanup.setBreakLocks(true);
            cleanup.run();

            monitor.reportTarget(location);
        }

        return null;
    }
}
