/*
 * Runs a working-copy status scan for one repository location and turns the outcome into model
 * state. scanDirectory drives the status client through a WorkingCopyStatusHandler, wrapped in a
 * StatusRecorder when a revision map is present. It turns a paused or failing scan into
 * cancellation or VCS exceptions, records what it found in the shared NodeSetGroup, then refreshes
 * changelists. scanChanges rebuilds one directory's status from a request, filtering added
 * children and removed nodes through isVisible and recomputing inheritance with applyStatusFlags
 * against a lazily built location index. The overloads taking ModelNode or WorkingContext cast
 * their arguments and forward to the typed methods; release and dispose unlock the workspace lock.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNException;

class StatusScanner implements LockVisitor
{
  private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.model.local");

  private final NodeSetGroup tracker;
  private final com.miratra.svn.status.StatusScanner statusClient;
  private final WorkspaceLock workspaceLock;
  private final PathDepthSet pathSet;
  private final RepositoryLocation rootLocation;

  private final PropertyFilter columns;
  private final ChangeSetStore statusIndex;
  private final IgnoreList changeCallback;
  private final TransactionFlags scanMode;
  /**
   * Supplied by the factory and shared by every scanner it builds; each handler created in
   * scanDirectory receives it.
   */
  private final Set scannedPaths;
  /**
   * Optional; when present, scanDirectory records per-path statuses into it through a
   * StatusRecorder.
   */
  private final Map revisionMap;
  /**
   * One instance is reused by every scanChanges call, which overwrites it with copyFrom and hands
   * out a snapshot rather than the object itself.
   */
  private final EditableStatus directoryStatus;
  /**
   * Reused to rebuild conflicted added children with their conflict flag cleared.
   */
  private final EntryBuilder fileStatusCollector;
  private final StatusScanOptions scanOptions;

  /**
   * Built from statusIndex on the first scanChanges call and kept afterwards, so later changes to
   * the store are not seen here.
   */
  private Map cachedIndex = null;

  /**
   * Recomputes a directory's property and merge inheritance from its children and writes it only
   * when it differs. Property inheritance depends on whether the directory's kind is persistent
   * and on any local change among children. Merge inheritance depends on whether the directory
   * lacks an index entry and on any child change not covered by the index. With a null index every
   * flagged added child sets both change flags.
   */
  public static void applyStatusFlags(final EditableStatus result,
                                      final Collection added,
                                      final Collection removed,
                                      final Map index)
  {
    // A null index leaves entry null, which makes hasEntry equal hasStatus.
    final StatusIndexEntry entry = index != null ? (StatusIndexEntry) index.get(result.getNode()) : null;
    final boolean hasStatus = result.getKind() != null && result.getKind().isPersistent();
    // True only for a persistent kind that the index has no entry for.
    final boolean hasEntry = hasStatus && entry == null;

    boolean localChanges = false;
    boolean mergeChanges = false;

    for(Iterator it = added.iterator(); it.hasNext(); ) {
      final FileEntryStatus child = (FileEntryStatus)it.next();
      final boolean local = child.getKind().isFlagged();

      localChanges |= local;
      // A flagged child whose node is already in the index marks a local change but not a merge
      // change; with a null index every flagged child marks both.
      mergeChanges |= local && (index == null || !index.containsKey(child.getNode()));
    }

    for(Iterator it = removed.iterator(); it.hasNext(); ) {
      final DirectoryNodeStatus node = (DirectoryNodeStatus)it.next();

      // Removed nodes count through their own inheritance values rather than a flag on their kind.
      localChanges |= node.getInheritance() != InheritanceKind.NONE;
      mergeChanges |= node.getExternalsInheritance() != InheritanceKind.NONE;
    }

    final InheritanceKind propertyInheritance = InheritanceKind.of(hasStatus, localChanges);
    final InheritanceKind mergeInheritance = InheritanceKind.of(hasEntry, mergeChanges);

    // Leaving an unchanged status untouched avoids calling the setter for no effect.
    if (propertyInheritance == result.getPropertyInheritance() && mergeInheritance == result.getMergeInheritance())
      return;

    result.setInheritance(propertyInheritance, mergeInheritance);
  }

  /**
   * Maps every location of every change set to that set, so one set appears under several keys; a
   * location listed by more than one set ends up with the last set iterated. A null store gives an
   * empty map that callers may still fill.
   */
  public static Map indexByLocation(final ChangeSetStore index)
  {
    final Map locationIndex = new HashMap();

    if (index == null)
      return locationIndex;

    for(Iterator it = index.getChangeSets().iterator(); it.hasNext(); ) {
      final StatusIndexEntry changeSet = (StatusIndexEntry)it.next();

      for(Iterator locIt = changeSet.getLocations().iterator(); locIt.hasNext(); ) {
        locationIndex.put(locIt.next(), changeSet);
      }
    }

    return locationIndex;
  }

  /**
   * Columns, tracker, both path sets, options, lock and location must be non-null; the change-set
   * store, mode, revision map, callback and status client are accepted as null. Note that the
   * pathSet argument becomes scannedPaths and affectedPaths becomes pathSet.
   */
  public StatusScanner(final PropertyFilter columns,
                       final ChangeSetStore index,
                       final TransactionFlags mode,
                       final NodeSetGroup tracker,
                       final Map revisionTracker,
                       final IgnoreList callback,
                       final Set pathSet,
                       final StatusScanOptions options,
                       final com.miratra.svn.status.StatusScanner statusClient,
                       final WorkspaceLock lockContext,
                       final PathDepthSet affectedPaths,
                       final RepositoryLocation location)
  {
    if (columns == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (tracker == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (pathSet == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    }
    if (options == null) {
      throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
    }
    if (lockContext == null) {
      throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
    }
    if (affectedPaths == null) {
      throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");
    }
    if (location == null) {
      throw new IllegalArgumentException("Argument 11 for @NotNull parameter must not be null");
    }
    this.statusClient = statusClient;
    this.workspaceLock = lockContext;
    this.pathSet = affectedPaths;
    this.rootLocation = location;
    this.directoryStatus = new EditableStatus();
    this.fileStatusCollector = new EntryBuilder();
    this.tracker = tracker;
    this.scanOptions = options;
    this.columns = Diagnostics.checkNotNull(columns);
    this.statusIndex = index;
    this.changeCallback = callback;
    this.scanMode = mode;
    this.revisionMap = revisionTracker;
    this.scannedPaths = pathSet;
  }

  @SneakyThrows
  public PathDepthSet scanDirectory(final PathDepthSet entryInfo,
                                  final DirectoryNodeStatus wcTree,
                                  final StateStore statusMap,
                                  final ScanFilter listener,
                                  final FlushTarget afterFunctor,
                                  final ScanScheduler beforeFunctor,
                                  final ScanCollector collector,
                                  final NodePath trail,
                                  final boolean errorsIgnored,
                                  final boolean restore)
  {
    final WorkingCopyStatusHandler status;
    // The trail must already hold an entry; its repository URL selects the path normalizer used by
    // the index below.
    final RepositoryUrl repoUrl = Diagnostics.checkNotNull(trail.getEntry()).getRepositoryUrl();

    final PathNormalizer normalizer = PathNormalizer.forUrl(repoUrl);

    final StatusIndex index = new StatusIndex(entryInfo.getRoot(),
                                              normalizer);
    // Filled during the scan and later handed to updateChangelists.
    final Set cacheSet = new HashSet();

    final RepoPath path = trail.getPath();
    final RepositoryLocation location = rootLocation;
    final Set loadedPaths = new HashSet();

    status = new WorkingCopyStatusHandler(location,
                               index,
                               statusMap,
                               afterFunctor,
                               beforeFunctor,
                               trail,
                               CancellableToken.create(true),
                               columns,
                               scanOptions,
                               cacheSet,
                               loadedPaths,
                               scannedPaths,
                               pathSet);
    if (LOG.isDebugEnabled()) {
      LOG.debug("Scanning " + location + " for " + entryInfo);
    }
    final long startTime = System.currentTimeMillis();
    final com.miratra.svn.status.StatusVisitor reporter;
    final PathDepthSet result;
    // Decides whether the client also reports unversioned files.
    final boolean logIgnores = scanOptions.isIncludeUnversioned();

    if (revisionMap != null) {
      reporter = new StatusRecorder(path, revisionMap, status);
    } else {
      reporter = status;
    }
    try {
      try {
        // finish runs even when scanTree throws, so the handler is closed before any exception
        // below is translated.
        result = statusClient.scanTree(entryInfo, logIgnores, reporter, new CleanupCheck(scanMode));
      } finally {
        status.finish();
      }
    } catch(com.miratra.svn.status.PausedSets paused) {
      final boolean cacheOnly = scanMode.isCacheOnly();

      Diagnostics.check(scanMode.isTransactionsDisabled() || cacheOnly);

      if (cacheOnly)
        throw new CancelledException(paused);

      throw new ScanStatusException(paused.getMessage(), paused.getNodes(), paused.getExcluded());
    } catch(OfflineException he) {
      throw new VcsException(he, he.getDetail());
    } catch(SVNException se) {
      throw new VcsException(se);
    }

    LOG.debug("  Core scanning took " + (System.currentTimeMillis() - startTime) / 1000d + " seconds.");

    // addConflict is reached only when the client reports completion and no local changes; addFile
    // below is decided on its own.
    if (statusClient.hasLocalChanges())
      tracker.addExternal(location);

    else if (statusClient.isComplete())
      tracker.addConflict(location);

    if (status.hasChanges())
      tracker.addFile(location);

    final com.miratra.svn.status.RatioCounter stats = statusClient.getStats();
    // A high rate of files checked but found unmodified marks the location for cleanup, after a
    // warning with both counts.
    if (stats.isFailureRateHigh()) {
      LOG.warn(location + " needs cleanup: " + stats.getTotal() + " files checked, where " + stats.getFailures() + " are actually unmodified.");
      tracker.addDirectory(location);
    }

    // Changelists are refreshed only when both the change-set store and the callback exist, using
    // the cache set and index built by this scan.
    if (statusIndex != null && changeCallback != null) {
      final StatusCallback callback = new ChangeSetFilter();

      try {
        changeCallback.updateChangelists(trail, statusIndex, cacheSet, callback, index, workspaceLock);
      } catch(SVNException se) {
        throw new VcsException(se);
      }
    }

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  /**
   * The given path must equal the root location's path, or the check fails; the loaded entry is
   * appended to the trail, with the workspace lock serving as cancel token, and the call always
   * reports acceptance.
   */
  public boolean addFile(final File entryFile,
                         final RepoPath model,
                         final NodePath trail)
  {
    Diagnostics.check(model.equals(rootLocation.getPath()));

    trail.add(StatusScannerFactory.loadStatus(entryFile, rootLocation, workspaceLock));
    return true;
  }

  public StateResult scanChanges(final StateRequest detail)
  {
    if(cachedIndex == null)
      cachedIndex = indexByLocation(statusIndex);

    // The directory's status is copied fresh on each call, so nothing from an earlier request
    // survives in the reused object.
    directoryStatus.copyFrom(detail.getNode(), detail.getNode().getParentNodePath());

    // A merged detail clears the tree-conflict flag.
    if (directoryStatus.isTreeConflicted() && detail.isClearRemoteState())
      directoryStatus.setTreeConflicted(false);

    // Starts from every node and removes only rejected entries from the nodes to check; other
    // nodes always stay.
    final List actualProps = new ArrayList(detail.getNodes());

    // Removed nodes that isVisible rejects are dropped from the property list
    for (Iterator itRemoved = detail.getNodesToCheck().iterator(); itRemoved.hasNext(); ) {
      DirectoryNodeStatus removedEntry = (DirectoryNodeStatus)itRemoved.next();

      // Removed nodes are judged remote when their category is REMOTE.
      if (!isVisible(removedEntry, removedEntry.getCategory() == StatusCategory.REMOTE)) {
        actualProps.remove(removedEntry);
      }
    }

    final List actualChildren = new ArrayList();
    final List addedNodes = detail.getEntriesToCheck();

    for (Iterator itChild = detail.getEntries().iterator(); itChild.hasNext();) {
      FileEntryStatus childEntry = (FileEntryStatus)itChild.next();

      // Children not in the added list are kept unchanged, without a visibility check.
      if (addedNodes.contains(childEntry)) {
        // The copy with its conflict cleared replaces the child before the visibility check, so
        // that copy is the one kept.
        if (childEntry.isConflicted()) {
          fileStatusCollector.setFrom(childEntry, detail.getNode().getParentNodePath());
          fileStatusCollector.setConflicted(false);

          childEntry = fileStatusCollector.build();
        }

        // An added child is dropped when isVisible rejects it.
        if (!isVisible(childEntry, childEntry.getKind() == EntryStatusKind.remote))
          continue;
      }

      actualChildren.add(childEntry);
    }

    // Inheritance is computed from the filtered lists, so dropped children and nodes do not
    // influence it.
    applyStatusFlags(directoryStatus, actualChildren, actualProps, cachedIndex);

    return new StateResult(directoryStatus.snapshot(), actualChildren, actualProps);
  }

  public boolean isSkippable(final DirectoryNodeStatus node)
  {
    final StatusCategory category = node.getCategory();

    // Ignored entries and nested working-copy roots are the only skippable categories.
    return category == StatusCategory.IGNORED || category == StatusCategory.NESTED_ROOT;
  }

  public boolean hasStatus(final DirectoryNodeStatus node)
  {
    // Without a status client, which the factory omits for a path that is not a working-copy root,
    // no node has status.
    if (statusClient == null)
      return false;

    return WorkingCopyEntry.isRootOfRemote(node);
  }

  /**
   * Change notifications are accepted and ignored.
   */
  public void handleChange(final DirectoryNodeStatus node, final Set changeKinds) {}

  public void release()
  {
    workspaceLock.unlock();
  }

  /**
   * Returns true when there is no root entry or its copy-from value is FALSE; otherwise the result
   * is the inverse of remote.
   */
  private static boolean isVisible(final AbstractStatus entry, final boolean remote)
  {
    final WorkingCopyEntry actualEntry = entry.getParentEntry();

    // A missing copy-from value is not FALSE, so such an entry is judged by the remote flag; for
    // example a remote entry whose copy-from is TRUE is hidden.
    if (actualEntry == null || Boolean.FALSE.equals(actualEntry.getCopyFrom()))
      return true;

    return !remote;
  }

  // Interface methods taking a ModelNode delegate to the DirectoryNodeStatus variants.
  public void handleChange(final ModelNode node, final Set changeKinds) { handleChange((DirectoryNodeStatus)node, changeKinds); }
  public boolean hasStatus(final ModelNode node) { return hasStatus((DirectoryNodeStatus)node); }
  public boolean isSkippable(final ModelNode node) { return isSkippable((DirectoryNodeStatus)node); }
  public boolean acceptsFile(final File workingFile, final RepoPath workingRoot, final WorkingContext context) { return addFile(workingFile, workingRoot, (NodePath)context); }
  /**
   * Arguments are forwarded by position, so fetch arrives as errorsIgnored and recurse as restore.
   */
  public PathDepthSet assignRemoteStates(final PathDepthSet changes, final DirectoryNodeStatus root, final StateStore store, final ScanFilter filter, final FlushTarget flushTarget, final ScanScheduler scheduler, final ScanCollector collector, final WorkingContext context, final boolean fetch, final boolean recurse) { return scanDirectory(changes, root, store, filter, flushTarget, scheduler, collector, (NodePath)context, fetch, recurse); }
  /**
   * isObsolete, isValid, reconcileNode, invalidate and dispose are plain aliases of the typed
   * methods above.
   */
  public boolean isObsolete(final DirectoryNodeStatus node) { return isSkippable(node); }
  public boolean isValid(final DirectoryNodeStatus node) { return hasStatus(node); }
  public StateResult reconcileNode(final StateRequest request) { return scanChanges(request); }
  public void invalidate(final DirectoryNodeStatus node, final Set changeKinds) { handleChange(node, changeKinds); }
  public void dispose() { release(); }
  public PathDepthSet scanDirectory(final PathDepthSet entryInfo, final ModelNode wcTree, final StateStore statusMap, final ScanFilter listener, final FlushTarget afterFunctor, final ScanScheduler beforeFunctor, final ScanCollector collector, final NodePath trail, final boolean errorsIgnored, final boolean restore) { return scanDirectory(entryInfo, (DirectoryNodeStatus)wcTree, statusMap, listener, afterFunctor, beforeFunctor, collector, trail, errorsIgnored, restore); }

}
