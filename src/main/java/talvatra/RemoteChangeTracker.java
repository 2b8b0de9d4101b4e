/*
 * Keeps a sorted list of external directory paths and uses it to divert changes that touch
 * externals. The constructor seeds the list from every changed path and from each parent not in
 * the change set, and handleExternal grows it as callers meet further externals. collectAffected
 * checks the list first. A change inside an external becomes a refresh request for that external
 * and is reported as not collectable, and a recursive change above an external also schedules a
 * full refresh of it. Otherwise the nodes and entries the filter reports for the change are
 * returned sorted. One tracker serves a whole change set, so externals found for one change affect
 * how later changes are handled.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class RemoteChangeTracker {
  private final DirectoryNodeStatus root;
  private final StateStore store;
  private final ScanScheduler callback;
  private final ScanFilter changeCollector;

  /**
   * Kept in PathOrder.NATURAL order by re-sorting after each insert, with no duplicates.
   */
  private final List externalPaths;

  public RemoteChangeTracker(DirectoryNodeStatus root, StateStore store, ScanScheduler callback,
                             PathDepthSet changes, ScanFilter changeCollector) {
    this.root = root;
    this.store = store;

    this.callback = callback;
    this.changeCollector = changeCollector;

    // Sorted list of external paths
    externalPaths = new ArrayList();

    // Index over all change entries. A parent path it matches is part of the changes itself and is
    // left to its own entry.
    final StatusIndex stickyMap = new StatusIndex(changes.getEntries(), PathNormalizer.DEFAULT);
    for (final Iterator iterator = changes.getEntries().iterator(); iterator.hasNext();) {
      final PathWithDepth changeEntry = (PathWithDepth) iterator.next();
      final RepoPath changePath = changeEntry.getPath();

      final List parentPaths = PathUtils.parents(changePath);
      for (final Iterator iterator1 = parentPaths.iterator(); iterator1.hasNext();) {
        final RepoPath parentPath = (RepoPath) iterator1.next();

        // Only parents that aren't tracked in the given changes
        if (!stickyMap.matches(parentPath, false)) {
          // A missing node is ignored by registerExternal.
          registerExternal(store.getNode(parentPath, true));
        }
      }

      registerExternal(store.getNode(changePath, true));
    }
  }

  public boolean collectAffected(PathWithDepth changeEntry, List affectedNodes, PathDepthSet changes) {
    for (final Iterator iterator = externalPaths.iterator(); iterator.hasNext();) {
      final RepoPath path = (RepoPath) iterator.next();

      final RepoPath basePathRelation = RepoPath.resolve(root.getPath(), changeEntry.getPath());
      // The first external that contains the change ends the search with false, so later externals
      // in the list aren't examined.
      if (path.contains(basePathRelation)) {
        // Refresh external instead of subtree
        callback.requestRefresh(path, new PathWithDepth(basePathRelation, changeEntry.getDepth()));

        // When the change is the external itself, its stored node is cleared and put back, and an
        // EMPTY-depth entry for the change is added to the caller's set.
        if (path.equals(basePathRelation)) {
          final DirectoryNodeStatus detectedExternal = store.getNode(path, false);
          if (detectedExternal != null) {
            store.clear(detectedExternal.getPath());
            store.putNode(detectedExternal);
            changes.add(new PathWithDepth(changeEntry.getPath(), Depth.EMPTY));
          }
        }
        return false;
      }
      if (changeEntry.getDepth() == Depth.INFINITY && basePathRelation.contains(path)) {
        // Refresh externals below a recursively changed path
        callback.requestRefresh(path, new PathWithDepth(path, Depth.INFINITY));
      }
    }

    final DirectoryNodeStatus node = store.getNode(changeEntry.getPath(), true);
    if (node == null) {
      return false;
    }

    final Set remoteEntryChanges = new HashSet();
    final Set remoteNodeChanges = new HashSet();
    changeCollector.collect(PathWithDepth.rebase(changeEntry, root.getPath()), remoteEntryChanges,
        remoteNodeChanges, CollectMode.REPORT);
    // Nodes and entries are merged and then sorted with StatusNodeComparator, which fixes the
    // order in which callers store them.
    affectedNodes.addAll(remoteNodeChanges);
    affectedNodes.addAll(remoteEntryChanges);
    Collections.sort(affectedNodes, new StatusNodeComparator());

    return true;
  }

  public boolean handleExternal(AbstractStatus status) {
    if (!(status instanceof DirectoryNodeStatus)) {
      return false;
    }

    final DirectoryNodeStatus node = (DirectoryNodeStatus) status;
    // Only a non-root external passes. The store's data for its path is then cleared and the node
    // put back, and true tells the caller to skip it.
    if (!registerExternal(node)) {
      return false;
    }

    final RepoPath path = status.getPath();
    store.clear(path);
    store.putNode(node);

    return true;
  }

  private boolean registerExternal(DirectoryNodeStatus node) {
    if (node == null) {
      return false;
    }

    final RepoPath path = node.getPath();
    // True for any non-root external, even one already in the list. Null, the root object and
    // non-externals give false.
    if (node != root && node.isExternal()) {
      if (!externalPaths.contains(path)) {
        externalPaths.add(path);
        Collections.sort(externalPaths, PathOrder.NATURAL);
      }

      return true;
    }
    return false;
  }
}
