/*
 * Wraps another SVN event handler, forwarding every event and cancellation check to it while
 * recording the repository locations of files whose lock attempt failed. LockOperation installs it
 * on the operation factory before running the lock, then reads getFailedFiles afterwards to decide
 * whether to report failures.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

final class FailedLockCollector implements ISVNEventHandler
{
    private final StatusResolver pathResolver;
    private final ISVNEventHandler delegate;
    private final List failedFiles;

    public FailedLockCollector( StatusResolver icrawlchangelistpathresolver, ISVNEventHandler isvneventhandler)
    {
        pathResolver = icrawlchangelistpathresolver;
        delegate = isvneventhandler;
        failedFiles = new ArrayList();
    }

    public void handleEvent(SVNEvent svnevent, double d) throws SVNException
    {
        // Forwarding happens before any filtering, so progress and other handlers see every event,
        // including those with no file.
        delegate.handleEvent(svnevent, d);
        File file = svnevent.getFile();
        if(file == null)
        {
            return;
        }
        // findStatus must return non-null for any file that appears in an event, because
        // changePath is dereferenced without a check.
        ChangePath changePath = pathResolver.findStatus(file, svnevent.getNodeKind());
        // Directories whose lock failed are not recorded; only file entries end up in the list.
        if(svnevent.getAction() == SVNEventAction.LOCK_FAILED && changePath.isFile())
        {
            failedFiles.add(changePath.getLocation());
            return;
        }
    }

    public void checkCancelled() throws SVNCancelException
    {
        delegate.checkCancelled();
    }

    /**
     * Returns the live list, not a copy; entries accumulate across all events handled by this
     * instance.
     */
    public List getFailedFiles()
    {
        return failedFiles;
    }

}
