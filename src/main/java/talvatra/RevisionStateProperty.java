/*
 * Background task that flags each transaction as modified or not. It scans every root entry of a
 * revision and keeps the lowest revision per repository location. It then flags a transaction when
 * any of its changed paths has a recorded revision below the transaction's revision, and passes
 * the map of flags to WatchStateManager.setStates. recordMinRevision is the per-node step that
 * RevisionStateVisitor calls.
 */
package talvatra;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

final class RevisionStateProperty implements NamedTask {
  private final ProjectWorkingCopies revision;
  private final WatchStateManager listener;
  private final List transactions;

  public RevisionStateProperty(ProjectWorkingCopies revision, List transactionList, WatchStateManager watchStateManager) {
    this.transactions = transactionList;
    this.revision = revision;
    this.listener = watchStateManager;
  }

  @Override
  public String getName() {
    return "Project-Transaction-Revision-State";
  }

  @Override
  public void execute(@NotNull ApplyOptions handler) {
    // Maps each repository location to the smallest revision seen for it during the scan.
    final Map minRevisions = new HashMap();

    final EntryList rootEntries = Diagnostics.checkNotNull(revision.getEntries());
    for (WorkingCopyModel entry : rootEntries) {
      entry.scan(RepoPath.ROOT, new RevisionStateVisitor(this, minRevisions));
    }

    // Set modified
    final Map resultMap = new HashMap();

    for (EntryNode item : (List<EntryNode>)transactions) {
      boolean modified = false;

      for (ChangedPathNode childItem : (List<ChangedPathNode>)item.getChildren()) {
        Long targetRevision = (Long)minRevisions.get(childItem.getPath());
        if (targetRevision == null) {
          // Paths with no recorded revision leave the flag unchanged.
          continue;
        }

        // Example: transaction revision 120 and a child path recorded at 100 gives 100 < 120, so
        // modified becomes true; the |= keeps it true for the remaining children.
        modified |= targetRevision < item.getRevision();
      }

      // Every transaction gets an entry, false when no child path matched.
      resultMap.put(item, modified);
    }

    listener.setStates(resultMap);
  }

  static void recordMinRevision(AbstractStatus nodeInfo, Map minRevisions) {
    final RemoteStatus treeConflict = nodeInfo.getTreeConflict();

    final RepositoryUrl target = nodeInfo.getLocation();

    // Nodes without a tree-conflict value, without a location, or marked unchanged record nothing.
    if (treeConflict == null || target == null || treeConflict == RemoteStatus.unchanged) {
      return;
    }

    // Nested roots record nothing either.
    if (nodeInfo instanceof DirectoryNodeStatus && ((DirectoryNodeStatus)nodeInfo).getCategory() == StatusCategory.NESTED_ROOT) {
      return;
    }

    long revision;
    if (treeConflict == RemoteStatus.added) {
      // Added nodes count as revision 0, which is below any positive transaction revision.
      revision = 0;
    } else {
      final Long targetRevision = nodeInfo.getWorkingRevision();
      // A non-added node must carry a working revision; otherwise an AssertionFailure is thrown
      // naming the path, the status and the category or kind.
      if (targetRevision == null) {
        if (nodeInfo instanceof DirectoryNodeStatus) {
          throw new AssertionFailure(nodeInfo.getPath() + " " + nodeInfo.getTreeConflict() + " " + ((DirectoryNodeStatus)nodeInfo).getCategory());
        }
        throw new AssertionFailure(nodeInfo.getPath() + " " + nodeInfo.getTreeConflict() + " " + ((FileEntryStatus)nodeInfo).getKind());
      }
      revision = Diagnostics.checkNotNull(targetRevision);
    }

    final Long previousValue = (Long)minRevisions.get(target);
    // Keeps the minimum: 100 then 80 stores 80, and a later 90 leaves 80.
    if (previousValue != null) {
      revision = Math.min(revision, previousValue);
    }

    minRevisions.put(target, revision);
  }
}
