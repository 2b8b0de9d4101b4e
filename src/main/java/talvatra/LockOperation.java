/*
 * Runs a lock request on a list of working-copy paths: it optionally updates each path to HEAD,
 * then locks them all in one set-lock call. Events from both steps go through a
 * FailedLockCollector wrapping the result sink's handler. If any file's lock failed, the view's
 * lock status is reloaded and a LockFailureCallback is returned to warn the user; otherwise the
 * command yields null.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnSetLock;
import org.tmatesoft.svn.core.wc2.SvnUpdate;

public final class LockOperation
    implements CommandFactory
{
    /**
     * A copy of NodeStatusSets.LOCKABLE, read by LockAction to decide when locking is offered.
     */
    public static final Set supportedKinds = new HashSet(NodeStatusSets.LOCKABLE);

    public static final Set pendingLocks = new HashSet();
    private final List paths;
    private final String message;
    private final boolean stealLocks;
    private final boolean updateToHead;
    private final ViewContext context;
    private final StatusResolver statusTracker;

    public LockOperation(List lockPaths, String lockMessage, boolean steal, boolean update, ViewContext viewContext, StatusResolver statusResolver)
    {
        paths = lockPaths;
        message = lockMessage;
        stealLocks = steal;
        updateToHead = update;
        context = viewContext;
        statusTracker = statusResolver;
    }

    public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor progressMonitor, ProgressLog progressLog, ApplyOptions applyOptions) throws SVNException
    {
        Log.debug((new StringBuilder()).append("Locking ").append(paths).append(" (").append("stealLocks=").append(stealLocks).append(";").append("updateToHead=").append(updateToHead).append(")").toString());
        // The sink's handler is wrapped, not replaced, so progress reporting keeps working while
        // failures are collected.
        ISVNEventHandler eventHandler = resultSink.createEventHandler(progressLog, applyOptions);
        FailedLockCollector failureCollector = new FailedLockCollector(statusTracker, eventHandler);
        // The update and the lock share this factory, so the collector sees events from both.
        SvnOperationFactory operationFactory = repository.createOperationFactory(failureCollector);
        if(updateToHead)
        {
            SvnUpdate update = operationFactory.createUpdate();
            SvnTargets.addTargets(update, paths);
            update.setRevision(SVNRevision.HEAD);
            // EMPTY depth with sticky set keeps the update to the listed paths themselves, without
            // descending into directories.
            update.setDepth(SVNDepth.EMPTY);
            update.setDepthIsSticky(true);
            update.setAllowUnversionedObstructions(false);
            update.run();
        }
        SvnSetLock setLock = operationFactory.createSetLock();
        SvnTargets.addTargets(setLock, paths);
        setLock.setStealLock(stealLocks);
        setLock.setLockMessage(message);
        setLock.run();
        List failedFiles = failureCollector.getFailedFiles();
        // No failures means no follow-up dialog, which is signalled by a null consumer.
        if(failedFiles.isEmpty())
            return null;
        // The refresh is scheduled before the warning is returned, which is why the warning says
        // the locks have been refreshed.
        scheduleRefresh(context);
        return new LockFailureCallback(this, failedFiles);
    }

    private static void scheduleRefresh(ViewContext viewContext)
    {
        // Without a view context there is nothing to refresh.
        if(viewContext == null)
            return;
         ProjectWorkingCopies workingCopies = Diagnostics.checkNotNull(viewContext.getSelectionEvent());
         EntryList entryList = Diagnostics.checkNotNull(workingCopies.getEntries());
        // Reloads lock data for all paths in the current entry list, not only the failed ones.
        CommandWrapper.register(viewContext, new LockLoader(workingCopies, entryList.getPaths(), null));
    }

    static String buildFailureMessage(List failedFiles)
    {
        StringBuilder text = new StringBuilder();
        text.append("Locking of\n\n");
        int i = 0;
        // i++ < 10 is evaluated only while more entries exist, so at most 10 locations are listed.
        for(Iterator iterator = failedFiles.iterator(); iterator.hasNext() && i++ < 10;)
        {
             RepositoryLocation location = (RepositoryLocation)iterator.next();
            text.append(location);
            text.append("\n");
        }

        text.append("\n");
        // Example: 13 failures list the first 10 and then append "and 3 more file(s) has failed.";
        // with 10 or fewer, only the list and "has failed." follow.
        if(failedFiles.size() > 10)
        {
            text.append("and ");
            text.append(failedFiles.size() - 10);
            text.append(" more file(s) ");
        }
        text.append("has failed.");
        return text.toString();
    }
}
