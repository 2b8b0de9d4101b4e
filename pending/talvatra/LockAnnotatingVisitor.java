package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNLock;

/**
 * Stores the scanned entries and attaches lock states from a map keyed by repository path.
 */
class LockAnnotatingVisitor
  extends NoOpRemoteState
  implements LockVisitor
{
  private final Map locks;
  private final FileEntryBuilder entryBuilder;
  
  public LockAnnotatingVisitor(Map locks)
  {
    this.locks = locks;
    entryBuilder = new FileEntryBuilder();
  }
  
  public boolean accepts(File file, RepoPath path, WorkingContext context)
  {
    return true;
  }
  
  @NotNull
  public ScanRequests visit(ScanRequests requests, DirectoryEntry directory, EntryStore store, ScanFilter filter, ModelFlusher flusher, ScanScheduler scheduler, ScanObserver observer, WorkingContext context, boolean incremental, boolean recursive)
  {
    EntryCollector collector = new EntryCollector(directory, store, scheduler, requests, filter);
    
    ScanRequests handledRequests = new ScanRequests();
    for (ScanRequest request : (List<ScanRequest>)requests.getRequests())
    {
      List entries = new ArrayList();
      if (!collector.collect(request, entries, handledRequests)) {
        continue;
      }
      for (ModelEntry entry : (List<ModelEntry>)entries)
      {
        if (collector.isSkipped(entry)) {
          continue;
        }
        if (entry instanceof DirectoryEntry)
        {
          store.putDirectory((DirectoryEntry)entry);
          continue;
        }
        FileEntry fileEntry = (FileEntry)entry;
        
        SVNLock lock = (SVNLock)locks.get(fileEntry.getRepositoryPath());
        LockState lockState = fileEntry.getLockState();
        // Files with no remote lock and no local lock state are stored unchanged; only the others
        // are rebuilt.
        if ((lock == null) && (lockState == LockState.notLocked))
        {
          store.putFile(fileEntry);
          continue;
        }
        // The returned previous state is not needed here; the call only loads the builder.
        WorkingCopyStatusHandler.buildEntryStatus(fileEntry.getLocation(), store, entryBuilder, context);
        applyLock(entryBuilder, lock);
        store.putFile(entryBuilder.build());
      }
      // A request counts as handled only once all of its entries are stored.
      handledRequests.add(request);
    }
    return handledRequests;
  }
  
  public NodeHandler toNode(BasicNodeHandler handler)
  {
    return handler;
  }
  
  public boolean skipDir(DirectoryEntry directory)
  {
    return false;
  }
  
  public boolean isIgnored(DirectoryEntry directory)
  {
    return StatusEntry2.isIgnored(directory);
  }
  
  public void collectNested(DirectoryEntry directory, Set nested) {}
  
  public void reset() {}
  
  /**
   * Files with no version info, meaning unversioned files, keep their lock state.
   */
  private static void applyLock(FileEntryBuilder builder, SVNLock lock)
  {
    TypedName versionInfo = builder.getVersionInfo();
    if (versionInfo == null) {
      return;
    }
    builder.setLockState(StatusHelper.computeLockState(versionInfo.getName(), lock, true));
  }
  
  public void collectNestedNode(Node node, Set nested)
  {
    collectNested((DirectoryEntry)node, nested);
  }
  
  public boolean isIgnoredNode(Node node)
  {
    return isIgnored((DirectoryEntry)node);
  }
  
  public boolean skipNode(Node node)
  {
    return skipDir((DirectoryEntry)node);
  }
  
  public ScanRequests visitNode(ScanRequests requests, Node node, EntryStore store, ScanFilter filter, ModelFlusher flusher, ScanScheduler scheduler, ScanObserver observer, WorkingContext context, boolean incremental, boolean recursive)
  {
    return visit(requests, (DirectoryEntry)node, store, filter, flusher, scheduler, observer, context, incremental, recursive);
  }
}
