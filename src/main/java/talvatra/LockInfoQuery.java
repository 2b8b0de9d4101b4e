package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnGetInfo;
import org.tmatesoft.svn.core.wc2.SvnInfo;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Compares the local lock token with the lock at HEAD, reads needs-lock, and reports the result to
 * the listener.
 */
public final class LockInfoQuery
    implements Command
{
     final RepositoryLocation path;
     final LockInfoListener callback;

    public LockInfoQuery( RepositoryLocation repositorylocation, LockInfoListener lockinfolistener)
    {
        path = repositorylocation;
        callback = lockinfolistener;
    }

    public ResourceConsumer run(Repository repository, ProgressLog progresslog, ApplyOptions applyoptions) throws SVNException
    {
        Log.debug((new StringBuilder()).append("Getting lock info for ").append(path).toString());
        progresslog.setMessage((new StringBuilder()).append("Scanning ").append(path.getDisplayPath()).toString());
        // The null handler means no events are reported for this query.
        SvnOperationFactory svnoperationfactory = repository.createOperationFactory(null);
        SvnInfo localinfo = WorkingCopyInfo.read(path, repository);
         SvnGetInfo infocall = svnoperationfactory.createGetInfo();
        infocall.setSingleTarget(SvnTarget.fromFile(path.toFile()));
        infocall.setDepth(SVNDepth.EMPTY);
        // The HEAD revision gives the server's current lock, not the one cached in the working
        // copy.
        infocall.setRevision(SVNRevision.HEAD);
        SvnInfo remoteinfo = infocall.run();
        if(remoteinfo == null)
        {
            throw new CommandException((new StringBuilder()).append("Can't determine info for ").append(path).toString());
        }
        // The local lock id may be null. The remote lock is passed as it is.
        LockState lockstate = StatusHelper.computeLockState(localinfo.getLock() != null ? localinfo.getLock().getID() : null, remoteinfo.getLock(), true);
          SvnProperty svnproperty = PropertyReader.readProperty(path, "svn:needs-lock", SVNRevision.WORKING, (CancelToken)repository);
         // Any value counts as needs-lock.
         boolean flag = svnproperty != null && svnproperty.getBytes() != null;
        LockInfo lockinfo = LockInfo.fromSvnLock(remoteinfo.getLock());
        return new LockInfoCallback(this, lockstate, lockinfo, flag);
    }
}
