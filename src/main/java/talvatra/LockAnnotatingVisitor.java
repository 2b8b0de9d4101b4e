/*
 * Merges locks fetched from the repository into file statuses during a remote-state pass.
 * assignRemoteStates walks each top-level change and lets RemoteChangeTracker collect the statuses
 * it affects. It then writes them to the StateStore, rebuilding the file entries whose lock state
 * may differ from the fetched locks. The other LockVisitor methods accept every file and leave
 * nodes unchanged.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNLock;

class LockAnnotatingVisitor
  implements LockVisitor
{
  /**
   * Fetched locks keyed by repository path, looked up with the path of each file's location.
   */
  private final Map locks;
  /**
   * Reused for every rebuilt entry, so each use starts with setFrom before applyLock and build.
   */
  private final EntryBuilder entryBuilder;
  
  public LockAnnotatingVisitor(Map locks)
  {
    this.locks = locks;
    entryBuilder = new EntryBuilder();
  }
  
  public boolean acceptsFile(File workingFile, RepoPath workingRoot, WorkingContext context)
  {
    return true;
  }
  
  @NotNull
  public PathDepthSet assignRemoteStates(PathDepthSet changes, DirectoryNodeStatus root, StateStore store, ScanFilter changeCollector, FlushTarget flushTarget, ScanScheduler changeListener, ScanCollector scanCollector, WorkingContext currentContext, boolean fetch, boolean recurse)
  {
    RemoteChangeTracker tracker = new RemoteChangeTracker(root, store, changeListener, changes, changeCollector);
    for (Iterator iterator = changes.getTopLevelEntries().iterator(); iterator.hasNext();)
    {
      PathWithDepth changeEntry = (PathWithDepth)iterator.next();
      List affectedNodes = new ArrayList();
      if (!tracker.collectAffected(changeEntry, affectedNodes, new PathDepthSet())) {
        continue;
      }
      for (Iterator statuses = affectedNodes.iterator(); statuses.hasNext();)
      {
        AbstractStatus status = (AbstractStatus)statuses.next();
        // Statuses the tracker handles as externals are not stored here.
        if (tracker.handleExternal(status)) {
          continue;
        }
        if (status instanceof DirectoryNodeStatus)
        {
          store.putNode((DirectoryNodeStatus)status);
          continue;
        }
        FileEntryStatus entry = (FileEntryStatus)status;
        RepositoryUrl location = entry.getLocation();
        SVNLock lock = location != null ? (SVNLock)locks.get(location.getPath()) : null;
        // A file with no fetched lock that is also locally unlocked is stored unchanged. Anything
        // else is recomputed, including a local lock with no fetched match, where lock is null.
        if ((lock == null) && (entry.getLock() == LockState.notLocked))
        {
          store.putEntry(entry);
          continue;
        }
        entryBuilder.setFrom(entry, entry.getParentNodePath());
        applyLock(entryBuilder, lock);
        store.putEntry(entryBuilder.build());
      }
    }
    return changes;
  }
  
  public boolean isObsolete(DirectoryNodeStatus node)
  {
    return false;
  }
  
  public boolean isValid(DirectoryNodeStatus node)
  {
    return true;
  }
  
  public StateResult reconcileNode(StateRequest request)
  {
    return request;
  }
  
  public void invalidate(DirectoryNodeStatus node, Set nodesToRefresh) {}
  
  public void dispose() {}
  
  /**
   * Leaves the entry's lock untouched when the builder has no lock-state info. Otherwise it
   * computes the new state from the name that info carries (fillEntry stores the local lock ID
   * there) and from the fetched lock, which may be null.
   */
  private static void applyLock(EntryBuilder builder, SVNLock lock)
  {
    TypedName versionInfo = builder.getLockState();
    if (versionInfo == null) {
      return;
    }
    builder.setLock(StatusHelper.computeLockState(versionInfo.getName(), lock, true));
  }
}
