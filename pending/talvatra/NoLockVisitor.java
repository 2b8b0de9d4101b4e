package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Lock visitor that doesn't fetch or attach any lock states: the scanned entries are stored as
 * they are.
 */
class NoLockVisitor
  extends NoOpRemoteState
  implements LockVisitor
{
  public boolean accepts(File file, RepoPath path, WorkingContext context)
  {
    return true;
  }

  @NotNull
  public ScanRequests visit(ScanRequests requests, DirectoryEntry directory, EntryStore store, ScanFilter filter, ModelFlusher flusher, ScanScheduler scheduler, ScanObserver observer, WorkingContext context, boolean incremental, boolean recursive)
  {
    EntryCollector collector = new EntryCollector(directory, store, scheduler, requests, filter);
    for (ScanRequest request : (List<ScanRequest>)requests.getRequests())
    {
      List entries = new ArrayList();
      if (!collector.collect(request, entries, new ScanRequests())) {
        continue;
      }
      for (ModelEntry entry : (List<ModelEntry>)entries)
      {
        if (collector.isSkipped(entry)) {
          continue;
        }
        if (entry instanceof DirectoryEntry) {
          store.putDirectory((DirectoryEntry)entry);
        }
        else {
          store.putFile((FileEntry)entry);
        }
      }
    }
    return requests;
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
