/*
 * Applies the results of one remote status scan to the status store. assignRemoteStates takes each
 * top-level change and lets a RemoteChangeTracker divert externals. Each affected node or entry is
 * then either stored as it is, when the scan didn't visit its path, or stamped with the status
 * from computeRemoteStatus. Directories found REMOVED then have their whole subtree marked, and
 * WILL_BE_ADDED items left in the scan map get placeholder nodes and entries. The visited-path set
 * and the remote-state map are consumed as paths are matched. reconcileNode later clears remote
 * state on request, prunes listed children and recomputes the node's inheritance kind.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.app.gui.ListenerList;
import org.jetbrains.annotations.NotNull;

class RemoteStateAssigner implements RemoteStateHandler<DirectoryNodeStatus> {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.remote-state.model");

  /**
   * Both builders are shared by every method here and are loaded from a status with copyFrom or
   * setFrom before each use.
   */
  private final EditableStatus stateBuilder;
  private final EntryBuilder entryBuilder;
  /**
   * Maps a scanned path to its RemoteEntryInfo. An entry is removed when its path is matched to a
   * local status, and the leftovers drive the WILL_BE_ADDED step.
   */
  private final Map remoteStates;
  /**
   * Paths the scan visited. Removing a path marks it as handled, so a second status with the same
   * path is just re-stored.
   */
  private final Set unseenPaths;
  /**
   * Listeners notified in invalidate.
   */
  private final ListenerList context;

  public RemoteStateAssigner(Map remoteStates, Set unseenPaths, ListenerList context) {
    this.context = context;
    this.stateBuilder = new EditableStatus();
    this.entryBuilder = new EntryBuilder();

    this.remoteStates = remoteStates;
    this.unseenPaths = unseenPaths;
  }

  public boolean acceptsFile(File workingFile, RepoPath workingRoot, WorkingContext currentContext) {
    return true;
  }

  @NotNull
  public PathDepthSet assignRemoteStates(PathDepthSet changes, DirectoryNodeStatus root, StateStore store,
      ScanFilter changeCollector, FlushTarget flushTarget, ScanScheduler changeListener,
      ScanCollector scanCollector, WorkingContext currentContext, boolean fetch, boolean recurse) {
    final RemoteChangeTracker tracker = new RemoteChangeTracker(root, store, changeListener, changes, changeCollector);

    // Reconcile states
    log.debug("Assigning remote states.");
    // Result set. It holds every processed change entry, the subtrees marked REMOVED, the added
    // placeholders, and the entries the tracker adds for externals it re-stores.
    final PathDepthSet assignerChanges = new PathDepthSet();
    for (final PathWithDepth changeEntry : changes.getTopLevelEntries()) {
      final List affectedNodes = new ArrayList();
      if (!tracker.collectAffected(changeEntry, affectedNodes, assignerChanges)) {
        // Externals are ignored
        continue;
      }

      // Affected nodes or entries have been found
      final PathWithDepth mappedEntry = PathWithDepth.rebase(changeEntry, root.getPath());
      final List removedPaths = new ArrayList();
      for (final Iterator iterator = affectedNodes.iterator(); iterator.hasNext(); ) {
        final AbstractStatus status = (AbstractStatus) iterator.next();
        if (tracker.handleExternal(status)) {
          continue;
        }

        final RepoPath path = status.getPath();
        Diagnostics.assertTrue(PathWithDepth.covers(mappedEntry, path, status.isDirectory()));
        // Set.remove is true only for a visited path seen here for the first time.
        if (!unseenPaths.remove(path)) {
          // Not part of the scanned remote state: store unless it is a remote dummy
          if (status instanceof DirectoryNodeStatus) {
            final DirectoryNodeStatus node = (DirectoryNodeStatus) status;
            if (node.getStatus() != StatusCategory.REMOTE) {
              store.putNode(node);
            }
          } else {
            final FileEntryStatus entry = (FileEntryStatus) status;
            if (entry.getStatus() != EntryStatusKind.phantom) {
              store.putEntry(entry);
            }
          }
          continue;
        }

        // Null when the scan reported nothing for the path, since the collector drops unchanged
        // statuses; computeRemoteStatus then gives UNCHANGED.
        final RemoteEntryInfo remoteEntryInfo = (RemoteEntryInfo) remoteStates.remove(path);
        RemoteStatus remoteStatus = computeRemoteStatus(remoteEntryInfo, status);
        // Compared by identity with the status already held. When they are equal, the stored state
        // can stay.
        if (status.getTreeConflict() == remoteStatus) {
          // Remote state is unchanged
          if (status instanceof DirectoryNodeStatus) {
            store.putNode((DirectoryNodeStatus) status);
          } else {
            store.putEntry((FileEntryStatus) status);
          }
          continue;
        }

        if (status instanceof DirectoryNodeStatus) {
          final DirectoryNodeStatus node = (DirectoryNodeStatus) status;
          stateBuilder.copyFrom(node, node.getParentNodePath());
          if (remoteStatus != RemoteStatus.UNCHANGED) {
            log.debug("Assigning " + remoteStatus + " state to " + node.getDisplayName());
          }
          stateBuilder.setTreeConflict(remoteStatus);
          // No local kind means the node exists only remotely, so it is flagged REMOTE with
          // INFINITY depth.
          if (stateBuilder.getKind() == null) {
            // Remote flag only
            log.debug("Assigning REMOTE state to " + node.getDisplayName());
            stateBuilder.setKindCopiedLock(StatusCategory.REMOTE, true, Depth.INFINITY);
          }
          store.putNode(stateBuilder.snapshot());

          // Collected so the subtree can be marked once this loop has stored all affected
          // statuses.
          if (remoteStatus == RemoteStatus.REMOVED) {
            log.debug("Assigning REMOVED state to " + node.getDisplayName());
            removedPaths.add(path);
          }
        } else {
          final FileEntryStatus entry = (FileEntryStatus) status;
          entryBuilder.setFrom(entry, entry.getParentNodePath());
          if (remoteStatus != RemoteStatus.UNCHANGED) {
            log.debug("Assigning " + remoteStatus + " state to " + entry.getDisplayName());

            // File externals at their external revision aren't considered as changed
            final Long revision = entry.getExternalRevision();
            if (revision != null && CompareUtils.equal(revision, entry.getParentNodePath())) {
              log.debug("Non-HEAD file external " + entry.getDisplayName() + " is at external revision and hence won't be considered as changed.");
              remoteStatus = RemoteStatus.UNCHANGED;
            }
          }

          entryBuilder.setTreeConflict(remoteStatus);
          // With no local status, the entry becomes a phantom carrying just the remote state.
          if (!entryBuilder.hasStatus()) {
            // Remote flag only
            log.debug("Assigning REMOTE state to " + entry.getDisplayName());
            entryBuilder.setKindAndSchedule(EntryStatusKind.phantom, null, null);
          }

          store.putEntry(entryBuilder.build());
        }
      }

      // Marked after the loop, which stores the children after their parent and would overwrite them.
      for (final Iterator iterator = removedPaths.iterator(); iterator.hasNext(); ) {
        // Each removed directory's entries and nodes at any depth are stamped REMOVED, and the
        // change entry's path is added at INFINITY depth.
        markChildren((RepoPath) iterator.next(), changeEntry.getPath(), RemoteStatus.REMOVED, store, changeCollector, entryBuilder, stateBuilder, assignerChanges, tracker);
      }

      // All entries of one change entry have been processed.
      assignerChanges.add(changeEntry);

      // Assign WillBeAdded for files and folders
      final List remoteChanges = new ArrayList(remoteStates.keySet());
      Collections.sort(remoteChanges, PathOrder.ADD_ORDER);
      for (final Iterator iterator = remoteChanges.iterator(); iterator.hasNext(); ) {
        final RepoPath remotePath = (RepoPath) iterator.next();

        final RemoteEntryInfo entryInfo = (RemoteEntryInfo) remoteStates.get(remotePath);
        // Leftovers with any other status are ignored. They stay in the map and are seen again for
        // the next change entry.
        if (entryInfo.getStatus() != RemoteStatus.WILL_BE_ADDED) {
          continue;
        }

        final RepoPath localPath = (RepoPath) Diagnostics.assertNotNull(remotePath.relativeTo(currentContext.getLocalRoot()));
        final boolean file = !entryInfo.isDirectory();
        // Only paths the result set accepts so far get placeholders. The set grows as change
        // entries are processed, so a path rejected for one change entry can be accepted for a
        // later one.
        if (!assignerChanges.accepts(localPath, !file)) {
          continue;
        }

        // Create change node/entry for the remaining remote changes
        final RepoPath customLocalPath = (RepoPath) Diagnostics.assertNotNull(localPath);

        log.debug("Assigning WILL_BE_ADDED state to " + remotePath);
        if (file) {
          // Any missing parent placeholders are created first. Null means a parent can't be used,
          // and then nothing is added.
          final FileEntryStatus candidate = createEntryCandidate(root, remotePath, store, mappedEntry, assignerChanges, currentContext);
          if (candidate != null) {
            store.putEntry(candidate);
            assignerChanges.add(new PathWithDepth(customLocalPath, Depth.EMPTY));
          }
        } else {
          final DirectoryNodeStatus candidate = createNodeCandidate(root, remotePath, store, mappedEntry, assignerChanges, currentContext);
          if (candidate == null) {
            continue;
          }

          Diagnostics.assertTrue(customLocalPath.equals(candidate.getPath().relativeTo(currentContext.getLocalRoot())));
          store.putNode(candidate);
          // Directory placeholders are added at IMMEDIATES depth, file placeholders at EMPTY.
          assignerChanges.add(new PathWithDepth(customLocalPath, Depth.IMMEDIATES));
        }
      }
    }

    return assignerChanges;
  }

  public StateResult reconcileNode(StateRequest request) {
    final WorkingContext currentContext = request.getContext();

    final DirectoryNodeStatus currentNode = request.getNode();
    // The shared builder now holds the node. Its remote state is dropped only if one is set and
    // clearing was requested.
    stateBuilder.copyFrom(currentNode, currentNode.getParentNodePath());
    if (stateBuilder.getTreeConflict() != null) {
      if (request.isClearRemoteState()) {
        stateBuilder.setTreeConflict(null);
      }
    }

    // A copy, so removing prunable checked nodes leaves the request's collection untouched.
    final List nodes = new ArrayList(request.getNodes());
    final List requestNodes = request.getNodesToCheck();
    for (final Iterator iterator = requestNodes.iterator(); iterator.hasNext(); ) {
      final DirectoryNodeStatus node = (DirectoryNodeStatus) iterator.next();
      if (isPrunable(node)) {
        nodes.remove(node);
      }
    }

    // Process entries
    final List changeEntries = request.getEntriesToCheck();
    final List entries = new ArrayList();
    for (final Iterator iterator = request.getEntries().iterator(); iterator.hasNext(); ) {
      FileEntryStatus entry = (FileEntryStatus) iterator.next();
      // Only entries listed for checking lose their remote status, when clearing is requested, and
      // may be pruned; all others pass through unchanged.
      if (changeEntries.contains(entry)) {
        if (entry.getRemoteStatus() != null && request.isClearRemoteState()) {
          // Clear the remote state
          entryBuilder.setFrom(entry, entry.getParentNodePath());
          entryBuilder.setTreeConflict((RemoteStatus) null);
          entry = entryBuilder.build();
        }
        if (isPrunable(entry)) {
          continue;
        }
      }
      entries.add(entry);
    }

    // Compute new inheritance kind
    boolean hasNonDefaultInheritanceKynd = false;
    for (final Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
      final FileEntryStatus entry = (FileEntryStatus) iterator.next();
      hasNonDefaultInheritanceKynd |= RemoteStatus.isRemoteChange(entry.getRemoteStatus());
    }
    for (final Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {
      final DirectoryNodeStatus node = (DirectoryNodeStatus) iterator.next();
      hasNonDefaultInheritanceKynd |= (node.getInheritanceKind() != InheritanceKind.NONE);
    }
    // Combines whether this node itself has a remote change with whether anything below it has
    // one.
    final InheritanceKind hasRemoteNodeFlag = InheritanceKind.of(RemoteStatus.isRemoteChange(stateBuilder.getTreeConflict()), hasNonDefaultInheritanceKynd);
    if (hasRemoteNodeFlag != stateBuilder.getExternalsInheritance()) {
      stateBuilder.setExternalsInheritance(hasRemoteNodeFlag);
    }

    return new StateResult(stateBuilder.snapshot(), entries, nodes);
  }

  public boolean isObsolete(DirectoryNodeStatus node) {
    return false;
  }

  public boolean isValid(DirectoryNodeStatus node) {
    // Valid only for nodes that WorkingCopyEntry.isRootOfRemote accepts.
    return WorkingCopyEntry.isRootOfRemote(node);
  }

  public void invalidate(DirectoryNodeStatus node, Set nodesToRefresh) {
    // Notifies the listeners with the node's working copy.
    context.fire(node.getWorkingCopy());
  }

  public void dispose() {
    // Do nothing
  }

  /**
   * @param remoteEntryInfo the remote entry information, may be null
   * @return the remote status to assign to the given status
   */
  private static RemoteStatus computeRemoteStatus(RemoteEntryInfo remoteEntryInfo, AbstractStatus status) {
    // A path the scan didn't report is unchanged.
    if (remoteEntryInfo == null) {
      return RemoteStatus.UNCHANGED;
    }
    final RemoteStatus remoteEntryStatus = remoteEntryInfo.getStatus();
    // UNCHANGED and REMOVED pass through whatever the local state is.
    if (remoteEntryStatus == RemoteStatus.UNCHANGED || remoteEntryStatus == RemoteStatus.REMOVED) {
      return remoteEntryStatus;
    }

    // Covers more than deletion: a locally added, replaced, conflicted or case-changed item also
    // counts. Example: a remote WILL_BE_ADDED directory against a local directory with status
    // ADDED gives CONFLICTED, while against a local directory with another status it stays
    // WILL_BE_ADDED.
    final boolean isDeleted;
    if (status instanceof DirectoryNodeStatus) {
      final StatusCategory statusCategory = ((DirectoryNodeStatus) status).getStatus();
      isDeleted = statusCategory == StatusCategory.ADDED
          || statusCategory == StatusCategory.DELETED
          || statusCategory == StatusCategory.REPLACED;
    } else {
      final EntryStatusKind entryStatus = ((FileEntryStatus) status).getStatus();
      isDeleted = entryStatus == EntryStatusKind.caseChanged
          || entryStatus == EntryStatusKind.removed
          || entryStatus == EntryStatusKind.conflicted
          || entryStatus == EntryStatusKind.replaced;
    }
    // Same kind, not locally deleted: the remote status is returned.
    // Example: local file, remote directory, or locally deleted: CONFLICTED.
    if (!isDeleted && status.isDirectory() == remoteEntryInfo.isDirectory()) {
      return remoteEntryStatus;
    }

    return RemoteStatus.CONFLICTED;
  }

  /**
   * Stamps remoteStatus on every entry and node the filter reports at any depth below
   * parentlocalPath, skipping those that already carry it. It then adds parent to changes at
   * INFINITY depth.
   */
  private static void markChildren(RepoPath parentlocalPath, RepoPath parent, RemoteStatus remoteStatus,
      StateStore store, ScanFilter changeCollector, EntryBuilder entryBuilder, EditableStatus stateBuilder,
      PathDepthSet changes, RemoteChangeTracker tracker) {
    final Set states = new HashSet();
    final Set nodes = new HashSet();
    changeCollector.collect(
        new PathWithDepth(parentlocalPath, Depth.INFINITY),
        states, nodes, CollectMode.REPORT);

    // Assign the remote status to all children
    for (final Iterator iterator1 = states.iterator(); iterator1.hasNext(); ) {
      final FileEntryStatus status = (FileEntryStatus) iterator1.next();
      if (status.getRemoteStatus() == remoteStatus) {
        continue;
      }

      entryBuilder.setFrom(status, status.getParentNodePath());
      entryBuilder.setTreeConflict(remoteStatus);
      store.putEntry(entryBuilder.build());
    }
    for (final Iterator iterator1 = nodes.iterator(); iterator1.hasNext(); ) {
      final DirectoryNodeStatus status = (DirectoryNodeStatus) iterator1.next();
      if (status.getRemoteStatus() == remoteStatus) {
        continue;
      }

      stateBuilder.copyFrom(status, status.getParentNodePath());
      stateBuilder.setTreeConflict(remoteStatus);
      // Child nodes are passed to the tracker first; those that are not externals are put into
      // the store here.
      final DirectoryNodeStatus snapshot = stateBuilder.snapshot();
      // A child that is an external is registered with the tracker and stored by it in its stamped
      // form; all other children are stored here.
      if (!tracker.handleExternal(snapshot)) {
        store.putNode(snapshot);
      }
    }
    changes.addPath(parent, Depth.INFINITY);
  }

  /**
   * Recurses from remotePath up to base and back down, so each missing ancestor is created before
   * its child. An existing node is reused only when it is versioned and in base's context;
   * otherwise null is returned, which also stops every descendant. Example: with base at wc,
   * remotePath wc/a/b and wc/a missing, the call for wc returns base, wc/a becomes a placeholder,
   * and then wc/a/b is created.
   */
  private static DirectoryNodeStatus createNodeCandidate(DirectoryNodeStatus base, RepoPath remotePath, StateStore store, PathWithDepth limitChangeEntry, PathDepthSet changes, WorkingContext currentContext) {
    if (remotePath.equals(base.getPath())) {
      // Recursion base
      return base;
    }

    final DirectoryNodeStatus parentNode = createNodeCandidate(base, remotePath.getParent(), store, limitChangeEntry, changes, currentContext);
    if (parentNode == null) {
      return null;
    }

    DirectoryNodeStatus candidate = store.getNode(remotePath, false);
    if (candidate != null) {
      if (!candidate.isVersioned()) {
        return null;
      }

      if (candidate.getContext() != base.getContext()) {
        return null;
      }
      return candidate;
    }

    // The URL is the nearest ancestor that has a URL plus the relative path. For example, a
    // working-copy node at wc with URL u gives u with a/b appended for wc/a/b.
    final DirectoryNodeStatus workingCopyNode = findWorkingCopyNode(parentNode.getPath(), store);
    final RepositoryUrl talvatraEntry = workingCopyNode.getUrl().appendPath(remotePath.relativeTo(workingCopyNode.getPath()));
    final WorkingCopyModel model = (WorkingCopyModel) currentContext.getModel();
    final EditableStatus dummyNode = new EditableStatus();
    dummyNode.resetTo(remotePath, model.getRootLocation(), parentNode.getParentNodePath());
    dummyNode.setKindCopiedLock(StatusCategory.REMOTE, true, null);
    dummyNode.setTreeConflict(RemoteStatus.WILL_BE_ADDED);
    dummyNode.setLocationRevision(talvatraEntry, null, false);
    if (!PathWithDepth.covers(limitChangeEntry, remotePath, false)) {
      // Paths outside of the limiting entry get an explicit refresh
      changes.add(new PathWithDepth(remotePath.relativeTo(currentContext.getLocalRoot()), Depth.INFINITY));
    }
    candidate = dummyNode.snapshot();
    // Stored at once, so later calls find it through getNode and reuse it instead of creating
    // another.
    store.putNode(candidate);

    return candidate;
  }

  /**
   * Builds a phantom WILL_BE_ADDED entry under a usable parent node. An entry already in the store
   * is returned as it is, without its remote state being set.
   */
  private static FileEntryStatus createEntryCandidate(DirectoryNodeStatus base, RepoPath remotePath, StateStore store, PathWithDepth limitChangeEntry, PathDepthSet changes, WorkingContext currentContext) {
    final DirectoryNodeStatus parentNode = createNodeCandidate(base, remotePath.getParent(), store, limitChangeEntry, changes, currentContext);
    if (parentNode == null || !parentNode.isVersioned()) {
      return null;
    }

    FileEntryStatus candidate = store.getEntry(remotePath, false);
    if (candidate != null) {
      return candidate;
    }

    final EntryBuilder dummyEntry = new EntryBuilder();
    dummyEntry.reset(new RepositoryLocation(remotePath, base.getWorkingCopy().getRootLocation()), parentNode.getParentNodePath(), parentNode);
    dummyEntry.setKindAndSchedule(EntryStatusKind.phantom, null, null);
    dummyEntry.setTreeConflict(RemoteStatus.WILL_BE_ADDED);
    candidate = dummyEntry.build();
    store.putEntry(candidate);

    return candidate;
  }

  // Returns the nearest node at or above the given path that has a URL
  @NotNull
  private static DirectoryNodeStatus findWorkingCopyNode(final RepoPath changePath, StateStore store) {
    final DirectoryNodeStatus node = store.getNode(changePath, false);
    if (node.getUrl() != null) {
      return node;
    }
    // Walks up one enclosing path per call until a node with a URL is found.
    return findWorkingCopyNode(changePath.getEnclosingPath(), store);
  }

  /**
   * Prunable when the status has no status entry or its copy-from value is Boolean.FALSE;
   * otherwise only when it has no local change.
   */
  private static boolean isPrunable(AbstractStatus status) {
    final WorkingCopyEntry statusEntry = status.getStatusEntry();
    if (statusEntry != null && !Boolean.FALSE.equals(statusEntry.getCopyFrom())) {
      return !status.isLocallyChanged();
    }
    return true;
  }
}
