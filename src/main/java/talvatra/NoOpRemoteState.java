/*
 * Stands in for remote-state handling when no remote query is made. createScanner hands back this
 * same instance. assignRemoteStates walks the top-level changes through a RemoteChangeTracker and
 * writes each affected node or entry back into the store as it is, while the tracker diverts and
 * registers externals. Nodes are always reported valid and never obsolete, reconcileNode returns
 * the request itself as the result, and invalidate and dispose do nothing.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Remote state handler that doesn't query or assign any remote states.
 */
class NoOpRemoteState implements RemoteStateHandler<DirectoryNodeStatus>, RemoteScannerProvider {

  public boolean acceptsFile(File workingFile, RepoPath workingRoot, WorkingContext context) {
    return true;
  }

  @NotNull
  public final RemoteStateHandler createScanner(RepoPath root, ModelSource model, List entries, ProgressMessageListener progressListener, boolean recurse) {
    // The no-op state is its own scanner
    return this;
  }

  @NotNull
  public final PathDepthSet assignRemoteStates(PathDepthSet changes, DirectoryNodeStatus root, StateStore store,
      ScanFilter changeCollector, FlushTarget flushTarget, ScanScheduler changeListener,
      ScanCollector scanCollector, WorkingContext currentContext, boolean fetch, boolean recurse) {
    // Built from the whole change set, so the externals among the changed paths and their
    // untracked parents are known before any entry is handled.
    final RemoteChangeTracker tracker = new RemoteChangeTracker(root, store, changeListener, changes, changeCollector);
    for (final Iterator iterator = changes.getTopLevelEntries().iterator(); iterator.hasNext();) {
      final PathWithDepth changeEntry = (PathWithDepth) iterator.next();

      final List affectedNodes = new ArrayList();
      // False when the change lies inside a known external, where a refresh of that external is
      // requested instead, or when no node exists for it. The fresh set here swallows any paths
      // the tracker adds.
      if (!tracker.collectAffected(changeEntry, affectedNodes, new PathDepthSet())) {
        continue;
      }

      for (final Iterator iterator1 = affectedNodes.iterator(); iterator1.hasNext();) {
        final AbstractStatus status = (AbstractStatus) iterator1.next();

        if (tracker.handleExternal(status)) {
          continue;
        }

        if (status instanceof DirectoryNodeStatus) {
          final DirectoryNodeStatus node = (DirectoryNodeStatus) status;
          store.putNode(node);
        } else {
          final FileEntryStatus fileEntry = (FileEntryStatus) status;
          store.putEntry(fileEntry);
        }
      }
    }

    // The input set is returned unchanged.
    return changes;
  }

  public final boolean isObsolete(DirectoryNodeStatus node) {
    return false;
  }

  public final boolean isValid(DirectoryNodeStatus node) {
    return true;
  }

  public StateResult reconcileNode(StateRequest request) {
    return request;
  }

  public void invalidate(DirectoryNodeStatus node, Set nodesToRefresh) {
  }

  public final void dispose() {
    // Do nothing
  }

}
// vi: ft=java:
