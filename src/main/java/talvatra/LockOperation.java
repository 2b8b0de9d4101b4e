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

/**
 * Optionally updates the paths to HEAD and then locks them. Returns a warning callback only if
 * some locks failed.
 */
public final class LockOperation
    implements CommandFactory
{
    public static final Set supportedKinds = new HashSet(NodeStatusSets.LOCKABLE);

    /**
     * Shared mutable set that is not synchronized.
     */
    public static final Set pendingLocks = new HashSet();
    private final List paths;
    private final String message;
    private final boolean stealLocks;
    private final boolean updateToHead;
    private final ViewContext context;
    private final StatusResolver statusTracker;

    public LockOperation(List list, String s, boolean flag, boolean flag1, ViewContext viewcontext, StatusResolver icrawlchangelistpathresolver)
    {
        paths = list;
        message = s;
        stealLocks = flag;
        updateToHead = flag1;
        context = viewcontext;
        statusTracker = icrawlchangelistpathresolver;
    }

    public ResourceConsumer createCommand(Repository repository, ResultSink resultsink, ProgressMonitor progressmonitor, ProgressLog progresslog, ApplyOptions applyoptions) throws SVNException
    {
        Log.debug((new StringBuilder()).append("Locking ").append(paths).append(" (").append("stealLocks=").append(stealLocks).append(";").append("updateToHead=").append(updateToHead).append(")").toString());
        ISVNEventHandler isvneventhandler = resultsink.createEventHandler(progresslog, applyoptions);
        FailedLockCollector failedlockcollector = new FailedLockCollector(statusTracker, isvneventhandler);
        // Both the update and the lock report through the failure collector.
        SvnOperationFactory svnoperationfactory = repository.createOperationFactory(failedlockcollector);
        if(updateToHead)
        {
            SvnUpdate svnupdate = svnoperationfactory.createUpdate();
            SvnTargets.addTargets(svnupdate, paths);
            svnupdate.setRevision(SVNRevision.HEAD);
            // Empty depth, made sticky, updates only the listed targets themselves.
            svnupdate.setDepth(SVNDepth.EMPTY);
            svnupdate.setDepthIsSticky(true);
            svnupdate.setAllowUnversionedObstructions(false);
            svnupdate.run();
        }
        SvnSetLock svnsetlock = svnoperationfactory.createSetLock();
        SvnTargets.addTargets(svnsetlock, paths);
        svnsetlock.setStealLock(stealLocks);
        svnsetlock.setLockMessage(message);
        svnsetlock.run();
        List list = failedlockcollector.getFailedFiles();
        // No failures means no follow-up work for the UI.
        if(list.isEmpty())
            return null;
        // Reloads the lock state of the current view so that the warning matches it.
        scheduleRefresh(context);
        return new LockFailureCallback(this, list);
    }

    private static void scheduleRefresh(ViewContext viewcontext)
    {
        if(viewcontext == null)
            return;
         // Throws if the view has no selection event or entries.
         ProjectWorkingCopies selectionevent = Diagnostics.checkNotNull(viewcontext.getSelectionEvent());
         EntryList entrylist = Diagnostics.checkNotNull(selectionevent.getEntries());
        CommandWrapper.register(viewcontext, new LockLoader(selectionevent, entrylist.getPaths(), null));
    }

    /**
     * Lists at most 10 locations. For 13 failures, 10 are shown followed by "and 3 more file(s)
     * has failed.".
     */
    static String buildFailureMessage(List list)
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("Locking of\n\n");
        int i = 0;
        // The i++ < 10 test is skipped once hasNext is false, so i stops at 10.
        for(Iterator iterator = list.iterator(); iterator.hasNext() && i++ < 10;)
        {
             RepositoryLocation location = (RepositoryLocation)iterator.next();
            stringbuilder.append(location);
            stringbuilder.append("\n");
        }

        stringbuilder.append("\n");
        if(list.size() > 10)
        {
            stringbuilder.append("and ");
            stringbuilder.append(list.size() - 10);
            stringbuilder.append(" more file(s) ");
        }
        stringbuilder.append("has failed.");
        return stringbuilder.toString();
    }
}
