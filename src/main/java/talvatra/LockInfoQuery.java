/*
 * Background command that gathers lock details for one working-copy path. It reads local info,
 * asks the repository for HEAD info at empty depth, derives the lock state from both, checks the
 * working svn:needs-lock property, and returns a LockInfoCallback that carries the results to the
 * listener.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnGetInfo;
import org.tmatesoft.svn.core.wc2.SvnInfo;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class LockInfoQuery
    implements Command
{
     final RepositoryLocation path;
     final LockInfoListener callback;

    public LockInfoQuery( RepositoryLocation repositoryLocation, LockInfoListener lockInfoListener)
    {
        path = repositoryLocation;
        callback = lockInfoListener;
    }

    public ResourceConsumer run(Repository repository, ProgressLog progressLog, ApplyOptions applyOptions) throws SVNException
    {
        Log.debug((new StringBuilder()).append("Getting lock info for ").append(path).toString());
        progressLog.setMessage((new StringBuilder()).append("Scanning ").append(path.getDisplayPath()).toString());
        // No event handler is passed, because this query only reads info.
        SvnOperationFactory svnOperationFactory = repository.createOperationFactory(null);
        // Local info supplies the working copy's lock token; localinfo is dereferenced without a
        // check.
        SvnInfo localinfo = WorkingCopyInfo.read(path, repository);
         SvnGetInfo infocall = svnOperationFactory.createGetInfo();
        infocall.setSingleTarget(SvnTarget.fromFile(path.toFile()));
        // EMPTY depth and HEAD limit the remote call to the path itself at the newest revision.
        infocall.setDepth(SVNDepth.EMPTY);
        infocall.setRevision(SVNRevision.HEAD);
        SvnInfo remoteinfo = infocall.run();
        if(remoteinfo == null)
        {
            throw new CommandException((new StringBuilder()).append("Can't determine info for ").append(path).toString());
        }
        // Only the local lock's ID is compared against the full remote lock; when there is no
        // local lock, null is passed.
        LockState lockState = StatusHelper.computeLockState(localinfo.getLock() != null ? localinfo.getLock().getID() : null, remoteinfo.getLock(), true);
          SvnProperty svnProperty = PropertyReader.readProperty(path, "svn:needs-lock", SVNRevision.WORKING, (CancelToken)repository);
         // The flag is true only when the property exists and has non-null bytes.
         boolean flag = svnProperty != null && svnProperty.getBytes() != null;
        // The details shown come from the remote lock, so a lock held elsewhere is still
        // described.
        LockInfo lockInfo = LockInfo.fromSvnLock(remoteinfo.getLock());
        return new LockInfoCallback(this, lockState, lockInfo, flag);
    }
}
