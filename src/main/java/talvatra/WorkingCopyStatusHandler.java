/*
 * Turns the callbacks of a working-copy status scan into directory and file records in a
 * StateStore. A directory report (visit with ExternalEntryStatus) must arrive before its files. In
 * a full scan those files are buffered in pendingFiles and written by flushPending when the next
 * directory arrives or finish is called, so case changes and lock conflict groups among siblings
 * can be detected; an incremental scan writes each file at once. The caller-owned sets visited,
 * seenPaths, dirtySet and statusMap are filled along the way.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.wc.SVNPropertyData;

final class WorkingCopyStatusHandler
  implements com.miratra.svn.status.StatusVisitor
{
  private static final Logger3 log;
  private final RepositoryLocation rootLocation;
  private final StatusIndex statusIndex;
  private final StateStore entryStore;
  private final ModelFlusher flushTarget;
  private final ScanScheduler scanReporter;
  /**
   * Receives existing entries that became flagged; may be null, in which case nothing is recorded.
   */
  private final Set dirtySet;
  private final ApplyOptions depth;
  private final PropertyFilter listeners;
  private final StatusScanOptions options;
  /**
   * Paths that need a follow-up scan, each at infinite depth.
   */
  private final PathDepthSet statusMap;
  private final Set visited;
  /**
   * Locations already reported once as obstructed; see isObstructed.
   */
  private final Set obstructedPaths;
  /**
   * Locations whose directory status was applied before, passed in so that repeated reports of a
   * location are recognised.
   */
  private final Set seenPaths;
  /**
   * Scratch builder reused for each directory and auxiliary report, reloaded from the store before
   * every use.
   */
  private final EditableStatus pendingModel;
  private final EntryBuilder entryBuilder;
  private final NodePath rootContext;
  /**
   * Set when any directory status reports modified properties; read through hasChanges.
   */
  private boolean changed;
  /**
   * Directory whose files are currently buffered; null before the first directory, which makes
   * flushPending return at once.
   */
  private RepositoryLocation lastRoot;
  /**
   * Replaced by an empty map for each directory, keyed by file location.
   */
  private Map pendingFiles;
  
  /**
   * Copies the kind, depth, location and lock of an external's status into the node.
   */
  public static void applyStatus(EditableStatus node, com.miratra.svn.status.ExternalEntryStatus status)
  {
    // A negative changed revision, such as -1, is stored as null.
    long changedRevision = status.getChangedRevision();
    node.setKindCopiedLock(StatusCategory.fromStatus(status), status.getCopyUrl() != null, status.getDepth());
    node.setLocationRevision(status.getUrl(), changedRevision >= 0 ? Long.valueOf(changedRevision) : null, status.isLocked());
  }
  
  public static void applyStatusWithOptions(EditableStatus builder, com.miratra.svn.status.ExternalEntryStatus status, boolean rescan, boolean alreadySeen, StatusScanOptions options, StateStore store)
  {
    boolean incremental = options.isIncremental();
    boolean shallowExternals = options.isIncludeExternals();
    StatusCategory oldState = builder.getKind();
    RepoPath path = builder.getResource();
    StatusCategory newState = StatusCategory.fromStatus(status);
    // An incremental status that carries no state information keeps the previous state, where there
    // is one, instead of resetting it to the default.
    if (incremental && newState == StatusCategory.UNCHANGED && oldState != null) {
      newState = oldState;
    }
    // A location seen earlier in this scan as unversioned or nested root that now reports a
    // versioned state stays NESTED_ROOT. Only its URL and switched flag change; the copied flag,
    // last changed revision and lock are kept.
    if ((alreadySeen) && ((oldState == StatusCategory.UNVERSIONED) || (oldState == StatusCategory.NESTED_ROOT)) && (newState != StatusCategory.UNVERSIONED)) {
      builder.setKindCopiedLock(StatusCategory.NESTED_ROOT, builder.isCopied(), null);
      builder.setLocationRevision(status.getUrl(), builder.getLastChangedRevision(), builder.isLocked());
      builder.setSwitched(status.isSwitched());
      return;
    }
    // A repeated report involving IGNORED, before or now, keeps the node IGNORED.
    if ((alreadySeen) && ((oldState == StatusCategory.IGNORED) || (newState == StatusCategory.IGNORED))) {
      builder.setKindCopiedLock(StatusCategory.IGNORED, builder.isCopied(), null);
      return;
    }
    RepositoryUrl location = status.getUrl();
    // A repeated report without a URL leaves the node as the earlier report set it.
    if ((location == null) && (alreadySeen))
    {
      return;
    }
    // Once switched within the scan, a node stays switched on later reports.
    boolean switched = ((alreadySeen) && (builder.isSwitched())) | status.isSwitched();
    boolean external = com.miratra.svn.status.StatusScanner.isExternalBelowRoot(status);
    // Incremental statuses without a URL keep the previous location.
    builder.setLocationRevision((location == null) && (incremental) ? builder.getLocation() : location, builder.getLastChangedRevision(), status.isLocked());
    builder.setSwitched(switched);
    // With externals included, an external below the root only gets its kind, copied flag and
    // depth, and only while its previous state is missing or not persistent.
    if ((shallowExternals) && (external))
    {
      if ((oldState == null) || (!oldState.isPersistent())) {
        builder.setKindCopiedLock(newState, status.getCopyUrl() != null, status.getDepth());
      }
      return;
    }
    builder.setCopied(Boolean.TRUE);
    builder.setKindCopiedLock(newState, status.getCopyUrl() != null, status.getDepth());
    
    TreeConflict conflict = TreeConflict.fromStatus(status.getConflict());
    builder.setInfo(conflict);
    builder.setTreeConflicted(conflict != null);
    Long revision = revisionOf(status);
    // In an incremental scan the root keeps its stored revision unless the status carries one;
    // every other path takes the status revision, null included.
    if ((!options.isIncremental()) || (!path.isRoot()) || (revision != null)) {
      builder.setRevision(revision);
    }
    
    // Replaces the changed revision set above with the status's own, mapping -1 to null; a changed
    // revision of 120 is stored as 120.
    builder.setLocationRevision(builder.getLocation(), status.getChangedRevision() != -1L ? new Long(status.getChangedRevision()) : null, builder.isLocked());
    builder.setCopySource(status.getCopyUrl(), status.getCopyRevision() != -1L ? new Long(status.getCopyRevision()) : null);
    
    builder.setInheritance(InheritanceKind.of(status.isPropertiesModified(), false), builder.getMergeInheritance());
    builder.setLastChangedDate(status.getChangedDate() != -1L ? new Date(status.getChangedDate()) : null);
    builder.setAuthor(status.getAuthor());
    
    Depth statusDepth = status.getDepth();
    // Lock-state info, with no lock name, is kept only when both revision and depth are known.
    builder.setLockState((revision != null) && (statusDepth != null) ? new TypedName(null, statusDepth) : null);
  }
  
  /**
   * Loads the builder from the stored file entry, or resets it for a new file under its parent
   * node, which must already be stored. Returns the previous kind, or null for a new file, so that
   * collectDirty ignores new entries.
   */
  public static EntryStatusKind buildEntryStatus(RepositoryLocation location, StateStore store, EntryBuilder builder, @NotNull NodePath context)
  {
    DirectoryNodeStatus parentEntry = Diagnostics.checkNotNull(store.getNode(location.requireParent().getPath(), false));
    FileEntryStatus entry = store.getEntry(location.getPath(), false);
    
    if (entry != null)
    {
      builder.setFrom(entry, context);
    }
    else
    {
      builder.reset(location, context, parentEntry);
    }
    return entry != null ? entry.getKind() : null;
  }
  
  public WorkingCopyStatusHandler(RepositoryLocation rootLocation, StatusIndex statusIndex, StateStore entryStore, ModelFlusher flushTarget, ScanScheduler scanReporter, NodePath rootContext, ApplyOptions depth, PropertyFilter listeners, StatusScanOptions options, Set dirtySet, @NotNull Set visited, @NotNull Set seenPaths, @NotNull PathDepthSet statusMap)
  {
    this.rootLocation = rootLocation;
    this.statusIndex = statusIndex;
    this.entryStore = entryStore;
    this.flushTarget = flushTarget;
    this.scanReporter = scanReporter;
    this.dirtySet = dirtySet;
    this.visited = visited;
    this.depth = depth;
    this.listeners = listeners;
    this.options = options;
    this.statusMap = statusMap;
    obstructedPaths = new HashSet();
    this.seenPaths = seenPaths;
    pendingModel = new EditableStatus();
    entryBuilder = new EntryBuilder();
    this.rootContext = rootContext;
  }
  
  @SneakyThrows
  public void visit(com.miratra.svn.status.ExternalEntryStatus status)
  {
    logStatus(status);
    
    // A new directory closes the batch of files buffered for the previous one.
    flushPending(entryStore);
    
    RepoPath path = status.getRelativePath();
    RepositoryLocation location = RepositoryLocation.of(rootLocation, path);
    visited.add(location);
    
    lastRoot = location;
    
    pendingFiles = new HashMap();
    
    SvnProgressAdapter.checkCancelled(depth);
    
    RepoPath modelPath = location.getPath();
    // Only the second and later obstructed reports of a location are skipped; the first is applied
    // like any other.
    if (isObstructed(location, status))
    {
      if (log.isDebugEnabled()) {
        log.debug(" ... obstructed");
      }
      return;
    }
    RepositoryLocation parentLocation = location.getParent(false);
    boolean incremental = options.isIncremental();
    // In an incremental scan, a directory whose parent is not in the store is skipped.
    if ((incremental) && (parentLocation != null) && (entryStore.getNode(parentLocation.getPath(), false) == null)) {
      return;
    }
    NodePath context;
    // Externals found by a full scan are recorded in the model that owns their path; everything
    // else uses the root context.
    if ((com.miratra.svn.status.StatusScanner.isExternalBelowRoot(status)) && (!incremental)) {
      context = rootContext.getModel().getContext(modelPath);
    } else {
      context = rootContext;
    }
    // True when this location was already reported earlier in the scan.
    boolean alreadySeen = !seenPaths.add(location);
    
    DirectoryNodeStatus oldEntry = entryStore.getNode(modelPath, false);
    
    WorkingCopyModel workingCopy = (WorkingCopyModel)context.getModel();
    if (oldEntry != null) {
      pendingModel.copyFrom(oldEntry, context);
    } else {
      pendingModel.resetTo(modelPath, workingCopy.getRootLocation(), context);
    }
    // Children are cleared so that the auxiliary reports for this directory, added by
    // visit(StatusReport), are collected afresh.
    pendingModel.replaceChildren(Collections.emptyList());
    
    boolean rescan = (statusIndex.matches(RepoPath.child(path, "sub"), false)) || (statusIndex.isRequested(path));
    
    applyStatusWithOptions(pendingModel, status, rescan, alreadySeen, options, entryStore);
    changed |= status.isPropertiesModified();
    
    DirectoryNodeStatus newEntry = pendingModel.snapshot();
    
    // A directory not scanned before is queued for a full-depth scan when the index requests it,
    // either with a depth other than NONE or as a requested path.
    if ((oldEntry == null) || (!oldEntry.isScanned()))
    {
      Depth requestedDepth = statusIndex.getDepth(path, false);
      if ((requestedDepth != null) && (requestedDepth != Depth.NONE))
      {
        statusMap.put(modelPath, Depth.INFINITY);
      }
      else if (statusIndex.isRequested(path))
      {
        statusMap.put(modelPath, Depth.INFINITY);
      }
    }
    // A directory that stops being IGNORED is also queued for a full-depth scan.
    if ((oldEntry != null) && (oldEntry.getState() == StatusCategory.IGNORED) && (newEntry.getState() != StatusCategory.IGNORED)) {
      statusMap.put(modelPath, Depth.INFINITY);
    }
    entryStore.putNode(newEntry);
    
    flushTarget.flush();
  }
  
  @SneakyThrows
  public void visit(com.miratra.svn.status.VersionedEntryStatus status)
  {
    logStatus(status);
    
    RepositoryLocation location = RepositoryLocation.of(rootLocation, status.getRelativePath());
    
    visited.add(location);
    
    SvnProgressAdapter.checkCancelled(depth);
    if (isObstructed(location, status)) {
      return;
    }
    // As for directories, an incremental file whose parent directory is not stored is skipped.
    if ((options.isIncremental()) && (entryStore.getNode(location.requireParent().getPath(), false) == null)) {
      return;
    }
    if (options.isIncremental())
    {
      // Incremental files are written at once, and status columns are not applied to them.
      EntryStatusKind oldState = buildEntryStatus(location, entryStore, entryBuilder, rootContext);
      
      fillEntry(entryBuilder, status, listeners.getItems(), true, entryStore);
      
      FileEntryStatus entry = entryBuilder.build();
      collectDirty(oldState, entry, dirtySet);
      entryStore.putEntry(entry);
    }
    else
    {
      // files are kept until the next directory (or the end) is reported
      Diagnostics.check(location.requireParent().equals(lastRoot));
      // Keyed by location, so a second report of the same file replaces the first.
      pendingFiles.put(location, status);
    }
  }
  
  public void visit(com.miratra.svn.status.StatusReport status)
  {
    // Adds an auxiliary status as a child of its parent directory node, which must already be
    // stored, else WorkingCopyException is thrown.
    RepositoryLocation location = RepositoryLocation.of(rootLocation, status.getNode());
    
    RepositoryLocation parentLocation = location.requireParent();
    
    DirectoryNodeStatus parentEntry = entryStore.getNode(parentLocation.getPath(), false);
    if (parentEntry == null) {
      throw new WorkingCopyException("Can't find parent for auxiliary status " + status.getNode() + ".");
    }
    pendingModel.copyFrom(parentEntry, rootContext);
    
    List auxiliaryEntries = new ArrayList(pendingModel.getChildren());
    auxiliaryEntries.add(new StatusEntry(location, status));
    pendingModel.replaceChildren(auxiliaryEntries);
    
    DirectoryNodeStatus updatedEntry = pendingModel.snapshot();
    entryStore.putNode(updatedEntry);
  }
  
  public void visit(RepoPath externalPath)
  {
    if (options.isIncremental()) {
      return;
    }
    if (log.isDebugEnabled()) {
      log.debug("External " + externalPath + " reported.");
    }
    // externalPath is relative to the root. path is the resolved form used for scheduling, while
    // statusIndex is queried with the relative form.
    RepoPath path = RepoPath.resolve(rootLocation.getPath(), externalPath);
    
    Depth requestedDepth = statusIndex.getDepth(externalPath, false);
    if (requestedDepth != null)
    {
      PathWithDepth request = new PathWithDepth(path, requestedDepth);
      scanReporter.requestRefresh(path, request);
      if (log.isDebugEnabled()) {
        log.debug("  ... scheduled scanning for " + request);
      }
    }
    // Requests registered below the external are resolved the same way and scheduled under the
    // external's path.
    for (PathWithDepth request : (Set<PathWithDepth>)statusIndex.getRequests(Collections.singleton(externalPath), false, true))
    {
      PathWithDepth resolvedRequest = new PathWithDepth(RepoPath.resolve(rootLocation.getPath(), request.getPath()), request.getDepth());
      scanReporter.requestRefresh(path, resolvedRequest);
      if (log.isDebugEnabled()) {
        log.debug("  ... scheduled more scanning for " + resolvedRequest);
      }
    }
  }
  
  public void finish()
  {
    // Writes the files of the last directory, which no later directory report would flush.
    flushPending(entryStore);
  }
  
  public boolean hasChanges()
  {
    return changed;
  }
  
  private void logStatus(com.miratra.svn.status.StatusBase status)
  {
    if (!log.isDebugEnabled()) {
      return;
    }
    StringBuilder builder = new StringBuilder();
    if ((status instanceof com.miratra.svn.status.ExternalEntryStatus))
    {
      com.miratra.svn.status.ExternalEntryStatus directoryStatus = (com.miratra.svn.status.ExternalEntryStatus)status;
      if (com.miratra.svn.status.StatusScanner.isExternalBelowRoot(directoryStatus)) {
        builder.append("Ext  ");
      } else {
        builder.append("Dir  ");
      }
    }
    else
    {
      builder.append("File ");
    }
    builder.append(" ");
    builder.append(status.getRelativePath().toString());
    builder.append(" ");
    builder.append(status.getWcType());
    builder.append(" ");
    builder.append(status.getDbType());
    log.debug(builder.toString());
  }
  
  // Writes the file statuses collected for the last reported directory.
  private void flushPending(StateStore store)
  {
    if (lastRoot == null) {
      return;
    }
    // Both collectors see every buffered file before any is written, so relations between siblings
    // are known up front.
    CaseChangeCollector changeCollector = new CaseChangeCollector();
    LockCollector lockCollector = new LockCollector();
    
    for (RepositoryLocation location : (Set<RepositoryLocation>)pendingFiles.keySet())
    {
      changeCollector.recordStatus(location, (com.miratra.svn.status.VersionedEntryStatus)pendingFiles.get(location));
      lockCollector.recordStatus(location, (com.miratra.svn.status.VersionedEntryStatus)pendingFiles.get(location));
    }
    // Case-change sources are kept and marked caseChanged below; targets are dropped so they are
    // not written.
    Set deletedLocations = changeCollector.getSources();
    for (RepositoryLocation location : (Set<RepositoryLocation>)changeCollector.getTargets())
    {
      pendingFiles.remove(location);
    }
    Set collectedLocations = new HashSet();
    // Targets of lock conflict groups are marked merged.
    for (LockedItem item : (Set<LockedItem>)lockCollector.findConflictGroups())
    {
      collectedLocations.add(item.getTarget());
    }
    for (RepositoryLocation location : (Set<RepositoryLocation>)pendingFiles.keySet())
    {
      com.miratra.svn.status.VersionedEntryStatus status = (com.miratra.svn.status.VersionedEntryStatus)pendingFiles.get(location);
      
      EntryStatusKind oldState = buildEntryStatus(location, store, entryBuilder, rootContext);
      
      fillEntry(entryBuilder, status, listeners.getItems(), false, store);
      // caseChanged wins over merged for a location in both sets.
      if (deletedLocations.contains(location))
      {
        entryBuilder.setKindAndSchedule(EntryStatusKind.caseChanged, entryBuilder.getSchedule(), entryBuilder.getDepth());
      }
      else if (collectedLocations.contains(location))
      {
        entryBuilder.setKindAndSchedule(EntryStatusKind.merged, entryBuilder.getSchedule(), entryBuilder.getDepth());
      }
      FileEntryStatus entry = entryBuilder.build();
      collectDirty(oldState, entry, dirtySet);
      store.putEntry(entry);
    }
  }
  
  /**
   * Returns false for any status that is not OBSTRUCTED. For an OBSTRUCTED status, the first call
   * for a location records it and returns false, and later calls for it return true.
   */
  private boolean isObstructed(RepositoryLocation location, com.miratra.svn.status.StatusBase status)
  {
    if (status.getDbType() != com.miratra.svn.status.ScheduleStatus.OBSTRUCTED) {
      return false;
    }
    if (obstructedPaths.contains(location)) {
      return true;
    }
    obstructedPaths.add(location);
    return false;
  }
  
  /**
   * Records an existing entry whose kind turns from not flagged to flagged. New entries (oldState
   * null), entries that were already flagged, and a null set add nothing.
   */
  private static void collectDirty(EntryStatusKind oldState, FileEntryStatus entry, Set dirtyLocations)
  {
    EntryStatusKind newState = entry.getKind();
    if ((dirtyLocations != null) && (oldState != null) && (!oldState.isFlagged()) && (newState.isFlagged())) {
      dirtyLocations.add(entry.getNode());
    }
  }
  
  /**
   * Fills the builder from a file status. The builder must already hold this file, and its parent
   * node must be in the store.
   */
  private static void fillEntry(EntryBuilder builder, com.miratra.svn.status.VersionedEntryStatus status, List entryListeners, boolean skipListeners, StateStore store)
  {
    builder.setCopied(Boolean.TRUE);
    
    builder.getBuilder().markAbsent();
    
    LockState lockState = StatusHelper.getLockState(status, null);
    // The status lock is applied unless the status says notLocked while the builder holds a state
    // other than notLocked, locallyLocked, broken or stolen; that state is then kept.
    if ((lockState != LockState.notLocked) || (builder.getLock() == LockState.notLocked) || (builder.getLock() == LockState.locallyLocked) || (builder.getLock() == LockState.broken) || (builder.getLock() == LockState.stolen))
    {
      builder.setLock(lockState);
    }
    DirectoryNodeStatus parentEntry = Diagnostics.checkNotNull(store.getNode(builder.getResource().getParent(), false));
    StatusCategory parentState = parentEntry.getState();
    // Files under an ignored or nested-root directory become ignored themselves, with null
    // contents and properties state.
    if ((parentState == StatusCategory.IGNORED) || (parentState == StatusCategory.NESTED_ROOT))
    {
      builder.setKindAndSchedule(EntryStatusKind.ignored, null, null);
    }
    else
    {
      builder.setKindAndSchedule(EntryStatusKind.fromEntry(status), ContentsState.fromEntry(status), PropertiesState.fromEntry(status));
    }
    com.miratra.svn.status.ConflictInfo conflict = status.getConflict();
    if (conflict != null)
    {
      builder.setConflictFiles(conflict.getBaseFile(), conflict.getTheirsFile(), conflict.getMineFile());
      builder.setTreeConflict(TreeConflict.fromStatus(conflict));
    }
    else
    {
      // Conflict files and the tree conflict are cleared when the status has none, so values from
      // a loaded entry do not remain.
      builder.setConflictFiles((File)null, null, null);
      
      builder.setTreeConflict((TreeConflict)null);
    }
    RepositoryUrl parentLocation = parentEntry.getLocation();
    RepositoryUrl location = status.getUrl();
    boolean switched = status.isSwitched();
    Long revision = revisionOf(status);
    // A versioned file whose parent has no repository location, unless it is a file external,
    // aborts with WorkingCopyException.
    if ((location != null) && (parentLocation == null) && (status.getFileExternal() == null))
    {
      log.warn("Repository location for " + builder.getNode() + " is " + location + " but parent location is null. wcType=" + status.getWcType() + ";dbType=" + status.getDbType());
      
      throw new WorkingCopyException("A possible working copy corruption has been detected.", builder.getNode() + " is known as versioned whereas its parent directory is not.\n\nPlease re-checkout the working copy.");
    }
    builder.setExternal(location, switched, status.getFileExternal());
    builder.setSwitched(switched);
    
    builder.setRevision(revision);
    
    SVNLock lock = status.getLock();
    // Lock-state info carries the local lock ID, or null when unlocked, and is set only when a
    // revision is known. LockAnnotatingVisitor reads this name when merging fetched locks.
    builder.setLockState(revision != null ? new TypedName(lock != null ? lock.getID() : null, Depth.NONE) : null);
    // For each status column the status is applied first, then each property; incremental scans
    // skip this.
    if (!skipListeners)
    {
      com.miratra.svn.status.NodeProperties properties = status.getProperties();
      for (StatusColumn listener : (List<StatusColumn>)entryListeners)
      {
        listener.applyStatus(builder.getBuilder(), status);
        if (properties != null) {
          for (SVNPropertyData data : (List<SVNPropertyData>)properties.getProperties()) {
            listener.applyProperty(builder.getBuilder(), data.getName(), data.getValue());
          }
        }
      }
    }
  }
  
  /**
   * Maps the -1 revision to null; a revision of 57 becomes Long 57.
   */
  private static Long revisionOf(com.miratra.svn.status.StatusBase status)
  {
    long revision = status.getRevision();
    return revision != -1L ? new Long(revision) : null;
  }
  
  static
  {
    log = LoggerFactory3.getLogger("talvatra.model.local");
  }
}
