/*
 * Builds the visitor that annotates statuses with repository locks for one working-copy root.
 * scanLocks accepts only the root path itself and needs a directory node with a repository
 * location. It then consults LockRefreshPolicy and fetches locks with LockFetcher into a
 * LockAnnotatingVisitor. Every case that cannot or need not scan yields a NoLockVisitor, and SVN
 * failures are turned into CancelledException or VcsException.
 */
package talvatra;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;

class LockScanFactory
  implements LockScanner
{
  private static final Logger3 log;
  private final RepoPath rootPath;
  private final RepositoryProfiles profiles;
  private final Repository repository;
  /**
   * Activated when the server reports that lock requests are not implemented.
   */
  private final SyncFlag capabilities;
  private final Depth depth;
  
  public LockScanFactory(RepoPath rootPath, RepositoryProfiles profiles, Repository repository, SyncFlag capabilities, Depth depth)
  {
    this.rootPath = rootPath;
    this.profiles = profiles;
    this.repository = repository;
    this.capabilities = capabilities;
    this.depth = depth;
  }
  
  @NotNull
  public LockVisitor scanLocks(RepoPath path, ModelSource model, List entries, final ProgressMessageListener progress, boolean recursive)
    throws CancelledException, VcsException
  {
    // A non-recursive request fetches with Depth.NONE instead of the configured depth.
    Depth scanDepth = recursive ? depth : Depth.NONE;
    if (!path.equals(rootPath))
    {
      if (rootPath.isAncestorOf(path)) {
        log.warn("Lock scanning won't descend into externals of " + rootPath + ", as requested by " + path);
      }
      return new NoLockVisitor();
    }
    DirectoryNodeStatus directory = (DirectoryNodeStatus)model.getNode(path);
    if (directory == null)
    {
      return new NoLockVisitor();
    }
    RepositoryUrl location = directory.getLocation();
    if (location == null)
    {
      return new NoLockVisitor();
    }
    try
    {
      long startTime = System.currentTimeMillis();
      try
      {
        if (LockRefreshPolicy.shouldSkipRefresh(path, location, profiles))
        {
          return new NoLockVisitor();
        }
        progress.setMessage("Scanning locks for " + PathUtils.toDisplayPath(path));
        
        Map locks = LockFetcher.fetchLocks(repository, location, RepositoryLocation.of(directory.getNode(), RepoPath.ROOT), scanDepth);
        
        return new LockAnnotatingVisitor(locks);
      }
      finally
      {
        long elapsed = System.currentTimeMillis() - startTime;
        log.debug("Scanning locks for " + rootPath + " took " + elapsed + " ms.");
      }
    }
    catch (SVNCancelException cancelException)
    {
      throw new CancelledException(cancelException);
    }
    catch (SVNException svnException)
    {
      // An RA_NOT_IMPLEMENTED error whose message mentions locks also activates the capability
      // flag; every SVN error is then rethrown as VcsException.
      if ((svnException.getErrorMessage().getErrorCode() == SVNErrorCode.RA_NOT_IMPLEMENTED) && (svnException.getErrorMessage().getMessage().contains("lock")))
      {
        capabilities.activate();
        
        throw new VcsException(svnException);
      }
      throw new VcsException(svnException);
    }
  }
  
  @NotNull
  public RemoteStateHandler createScanner(RepoPath path, ModelSource model, List entries, ProgressMessageListener progress, boolean recursive)
    throws VcsException
  {
    return scanLocks(path, model, entries, progress, recursive);
  }
  
  static
  {
    log = LoggerFactory3.getLogger("talvatra.remote-state.locks");
  }
}
