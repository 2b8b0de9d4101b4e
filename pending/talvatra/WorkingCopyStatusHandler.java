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

/**
 * Receives status callbacks for one working-copy scan and writes the resulting directory and file
 * entries into the entry store. In non-incremental mode file statuses are buffered per directory
 * and written when the next directory is reported or on finish, so finish must be called after the
 * last callback.
 */
final class WorkingCopyStatusHandler
  implements com.miratra.svn.status.StatusVisitor
{
  private static final Logger3 log;
  private final RepositoryLocation rootLocation;
  private final StatusIndex statusIndex;
  private final EntryStore entryStore;
  private final ModelFlusher flushTarget;
  private final ScanScheduler scanReporter;
  private final Set dirtySet;
  private final ApplyOptions depth;
  private final PropertyFilter listeners;
  private final ScanOptions2 options;
  private final ChangeSet4 statusMap;
  private final Set visited;
  private final Set obstructedPaths;
  private final Set seenPaths;
  private final DirectoryEntryBuilder pendingModel;
  private final FileEntryBuilder entryBuilder;
  private final WorkingContext rootContext;
  private boolean changed;
  private RepositoryLocation lastRoot;
  private Map pendingFiles;
  
  /**
   * Applies a status with rescan forced, not previously seen, and a store that resolves no parent,
   * so the entry is always treated as a working-copy root.
   */
  public static void applyStatus(DirectoryEntryBuilder builder, com.miratra.svn.status.ExternalEntryStatus status)
  {
    applyStatusWithOptions(builder, status, true, false, new ScanOptions2(true, true, false, new PropertyFilter(Collections.emptyList())), new NullNodeSink());
  }
  
  /**
   * Copies the kind, depth, location and lock of an external's status into the node.
   */
  public static void applyStatus(EditableStatus node, com.miratra.svn.status.ExternalEntryStatus status)
  {
    long revision = status.getLastChangedRevision();
    node.setKindCopiedLock(StatusCategory.fromStatus(status), status.getCopyUrl() != null, status.getAncestor());
    node.setLocationRevision(status.getUrl(), revision >= 0 ? Long.valueOf(revision) : null, status.isLocked());
  }
  
  /**
   * Copies a directory status into the builder. When the directory was already seen in this scan,
   * nested, ignored or location-less states keep the earlier result and return early, so a second
   * report cannot overwrite the first one's details.
   */
  public static void applyStatusWithOptions(DirectoryEntryBuilder builder, com.miratra.svn.status.ExternalEntryStatus status, boolean rescan, boolean alreadySeen, ScanOptions2 options, EntryStore store)
  {
    boolean incremental = options.isIncludeIgnored();
    boolean shallowExternals = options.isIncludeExternals();
    StatusCategory oldState = builder.getState();
    RepoPath path = builder.getPath();
    DirectoryEntry parentEntry = !path.isRoot() ? (DirectoryEntry)store.getDirectory(path.getParent(), false) : null;
    StatusCategory newState = StatusCategory.fromStatus(status);
    // An incremental status that carries no state information keeps the previous state instead of
    // resetting it to the default.
    if (incremental && newState == StatusCategory.ABSENT) {
      newState = oldState;
    }
    if ((alreadySeen) && ((oldState == StatusCategory.UNVERSIONED) || (oldState == StatusCategory.NESTED_ROOT)) && (newState != StatusCategory.UNVERSIONED)) {
      builder.setState(StatusCategory.NESTED_ROOT, true, null);
      builder.setLocation(status.getUrl(), null, status.isSwitched());
      builder.setChangelist(status.getComment());
      return;
    }
    if ((alreadySeen) && ((oldState == StatusCategory.FOREIGN) || (newState == StatusCategory.FOREIGN))) {
      builder.setState(StatusCategory.FOREIGN, true, null);
      builder.setChangelist(status.getComment());
      return;
    }
    // Missing and ignored directories are always marked for rescan, because their contents cannot
    // be taken from this status.
    boolean forceRescan = (rescan) || (builder.needsRescan()) || (newState == StatusCategory.CONFLICTED) || (newState == StatusCategory.FOREIGN);
    RepositoryUrl location = status.getUrl();
    if ((location == null) && (alreadySeen))
    {
      builder.setState(builder.getState(), forceRescan, builder.getRootKind());
      return;
    }
    // Once a seen directory is switched it stays switched, even if a later report says otherwise.
    boolean switched = ((alreadySeen) && (builder.isSwitched())) | status.isSwitched();
    boolean external = com.miratra.svn.status.StatusScanner.isPlainAddition(status);
    Long pegRevision = external ? revisionOf(status) : builder.getPegRevision();
    // An incremental status without a location keeps the old location; otherwise a null location
    // clears it.
    builder.setLocation((location == null) && (incremental) ? builder.getLocation() : location, pegRevision, switched);
    // For shallow externals only the location and state are taken, and a sticky old state is left
    // untouched.
    if ((shallowExternals) && (external))
    {
      if ((oldState == null) || (!oldState.isPersistent())) {
        builder.setState(newState, forceRescan, status.getAncestor());
      }
      return;
    }
    builder.setState(newState, forceRescan, status.getAncestor());
    
    builder.setConflict(TreeConflict.fromStatus(status.getConflict()));
    Long revision = revisionOf(status);
    // An incremental root status with no revision must not erase the known revision of the root.
    if ((!options.isIncludeIgnored()) || (!path.isRoot()) || (revision != null)) {
      builder.setRevision(revision);
    }
    // A directory is a working-copy root when it has no parent entry or its repository root
    // differs from the parent's.
    builder.setWorkingCopyRoot((parentEntry == null) || (!CompareUtils.equal((Object)builder.getRepositoryRoot(), (Object)parentEntry.getRepositoryRoot())));
    
    // A value of -1 marks an absent revision or date and becomes null.
    builder.setCommittedRevision(status.getBaseRevision() != -1L ? new Long(status.getBaseRevision()) : null);
    builder.setCopyFrom(status.getCopyUrl(), status.getTextTime() != -1L ? new Long(status.getTextTime()) : null);
    
    builder.setChangelist(status.getComment());
    
    builder.setModified(status.isModified());
    builder.setCommitDate(status.getLastChangedRevision() != -1L ? new Date(status.getLastChangedRevision()) : null);
    builder.setCommitAuthor(status.getChangelist());
    
    Depth rootKind = status.getAncestor();
    builder.setVersionInfo((revision != null) && (rootKind != null) ? new TypedName(null, rootKind) : null);
  }
  
  /**
   * Loads the builder from the stored file entry, or starts a new one under its parent, and
   * returns the previous state (null for a new file) so the caller can detect state changes. The
   * parent directory must already be stored.
   */
  public static NodeStatus2 buildEntryStatus(RepositoryLocation location, EntryStore store, FileEntryBuilder builder, @NotNull WorkingContext context)
  {
    DirectoryEntry parentEntry = (DirectoryEntry)Diagnostics.checkNotNull(store.getDirectory(location.requireParent().getPath(), false));
    FileEntry entry = (FileEntry)store.getFile(location.getPath(), false);
    
    if (entry != null)
    {
      builder.initFrom(entry, context);
    }
    else
    {
      builder.initNew(location, context, parentEntry);
    }
    return entry != null ? entry.getState() : null;
  }
  
  public WorkingCopyStatusHandler(RepositoryLocation rootLocation, StatusIndex statusIndex, EntryStore entryStore, ModelFlusher flushTarget, ScanScheduler scanReporter, WorkingContext rootContext, ApplyOptions depth, PropertyFilter listeners, ScanOptions2 options, Set dirtySet, @NotNull Set visited, @NotNull Set seenPaths, @NotNull ChangeSet4 statusMap)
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
    pendingModel = new DirectoryEntryBuilder();
    entryBuilder = new FileEntryBuilder();
    this.rootContext = rootContext;
  }
  
  /**
   * Pending files of the previous directory are flushed first, because they belong to that
   * directory and must be stored before this one replaces it as the current directory.
   */
  @SneakyThrows
  public void visit(com.miratra.svn.status.ExternalEntryStatus status)
  {
    logStatus(status);
    
    flushPending(entryStore);
    
    RepoPath path = status.getRelativePath();
    RepositoryLocation location = RepositoryLocation.of(rootLocation, path);
    visited.add(location);
    
    lastRoot = location;
    
    pendingFiles = new HashMap();
    
    SvnProgressAdapter.checkCancelled(depth);
    
    RepoPath modelPath = location.getPath();
    // Only the second obstructed report for a location is skipped; the first one is processed
    // normally.
    if (isObstructed(location, status))
    {
      if (log.isDebugEnabled()) {
        log.debug(" ... obstructed");
      }
      return;
    }
    RepositoryLocation parentLocation = location.getParent(false);
    boolean incremental = options.isIncludeIgnored();
    // Incremental updates are dropped for directories whose parent is not in the store, since the
    // entry could not be attached.
    if ((incremental) && (parentLocation != null) && (entryStore.getDirectory(parentLocation.getPath(), false) == null)) {
      return;
    }
    WorkingContext context;
    if ((com.miratra.svn.status.StatusScanner.isPlainAddition(status)) && (!incremental)) {
      context = entryStore.getContext(modelPath);
    } else {
      context = rootContext;
    }
    // Set.add returns false when the location was already reported earlier in this scan.
    boolean alreadySeen = !seenPaths.add(location);
    
    DirectoryEntry oldEntry = (DirectoryEntry)entryStore.getDirectory(modelPath, false);
    
    WorkingCopyModel workingCopy = (WorkingCopyModel)context.getModel();
    if (oldEntry != null) {
      pendingModel.initFrom(oldEntry, context);
    } else {
      pendingModel.initNew(modelPath, workingCopy.getRootFile(), context);
    }
    // Auxiliary entries are reset here and rebuilt from the handleAuxiliary calls that follow.
    pendingModel.setAuxiliaryEntries(Collections.emptyList());
    pendingModel.setScanned(true);
    
    boolean rescan = (statusIndex.matches(RepoPath.child(path, "sub"), false)) || (statusIndex.isRequested(path));
    
    applyStatusWithOptions(pendingModel, status, rescan, alreadySeen, options, entryStore);
    changed |= status.isModified();
    
    DirectoryEntry newEntry = pendingModel.build();
    
    // On the first scan of a directory, externals or explicit requests at this path schedule a
    // follow-up scan.
    if ((oldEntry == null) || (!oldEntry.isScanned()))
    {
      Depth rootKind = statusIndex.getDepth(path, false);
      if ((rootKind != null) && (rootKind != Depth.NONE))
      {
        statusMap.put(modelPath, Depth.INFINITY);
      }
      else if (statusIndex.isRequested(path))
      {
        statusMap.put(modelPath, Depth.INFINITY);
      }
    }
    // A directory that stops being ignored is queued for a nested scan, since its contents were
    // never scanned.
    if ((oldEntry != null) && (oldEntry.getState() == StatusCategory.FOREIGN) && (newEntry.getState() != StatusCategory.FOREIGN)) {
      statusMap.put(modelPath, Depth.INFINITY);
    }
    entryStore.putDirectory(newEntry);
    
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
    // Incremental file updates are written at once; they are dropped when the parent directory is
    // not stored.
    if ((options.isIncludeIgnored()) && (entryStore.getDirectory(location.requireParent().getPath(), false) == null)) {
      return;
    }
    if (options.isIncludeIgnored())
    {
      NodeStatus2 oldState = buildEntryStatus(location, entryStore, entryBuilder, rootContext);
      
      fillEntry(entryBuilder, status, listeners.getItems(), true, entryStore);
      
      FileEntry entry = entryBuilder.build();
      collectDirty(oldState, entry, dirtySet);
      entryStore.putFile(entry);
    }
    else
    {
      // files are kept until the next directory (or the end) is reported
      Diagnostics.check(location.requireParent().equals(lastRoot));
      pendingFiles.put(location, status);
    }
  }
  
  /**
   * Adds an auxiliary entry to the parent directory, which must already be stored; otherwise a
   * WorkingCopyException is thrown.
   */
  public void visit(com.miratra.svn.status.StatusReport status)
  {
    RepositoryLocation location = RepositoryLocation.of(rootLocation, status.getNode());
    
    RepositoryLocation parentLocation = location.requireParent();
    
    DirectoryEntry parentEntry = (DirectoryEntry)entryStore.getDirectory(parentLocation.getPath(), false);
    if (parentEntry == null) {
      throw new WorkingCopyException("Can't find parent for auxiliary status " + status.getNode() + ".");
    }
    pendingModel.initFrom(parentEntry, rootContext);
    
    List auxiliaryEntries = new ArrayList(pendingModel.getAuxiliaryEntries());
    auxiliaryEntries.add(new AuxiliaryEntry(location, status));
    pendingModel.setAuxiliaryEntries(auxiliaryEntries);
    
    DirectoryEntry updatedEntry = pendingModel.build();
    entryStore.putDirectory(updatedEntry);
  }
  
  public void visit(RepoPath externalPath)
  {
    if (options.isIncludeIgnored()) {
      return;
    }
    if (log.isDebugEnabled()) {
      log.debug("External " + externalPath + " reported.");
    }
    RepoPath path = RepoPath.resolve(rootLocation.getPath(), externalPath);
    
    Depth rootKind = statusIndex.getDepth(externalPath, false);
    if (rootKind != null)
    {
      ChangeEntry3 request = new ChangeEntry3(path, rootKind);
      scanReporter.requestRefresh(path, request);
      if (log.isDebugEnabled()) {
        log.debug("  ... scheduled scanning for " + request);
      }
    }
    for (ChangeEntry3 request : (Set<ChangeEntry3>)statusIndex.getRequests(Collections.singleton(externalPath), false, true))
    {
      ChangeEntry3 resolvedRequest = new ChangeEntry3(RepoPath.resolve(rootLocation.getPath(), request.getPath()), request.getDepth());
      scanReporter.requestRefresh(path, resolvedRequest);
      if (log.isDebugEnabled()) {
        log.debug("  ... scheduled more scanning for " + resolvedRequest);
      }
    }
  }
  
  public void finish()
  {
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
      if (com.miratra.svn.status.StatusScanner.isPlainAddition(directoryStatus)) {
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
  private void flushPending(EntryStore store)
  {
    if (lastRoot == null) {
      return;
    }
    ChangeCollector2 changeCollector = new ChangeCollector2();
    LockCollector lockCollector = new LockCollector();
    
    for (RepositoryLocation location : (Set<RepositoryLocation>)pendingFiles.keySet())
    {
      changeCollector.recordStatus(location, (com.miratra.svn.status.VersionedEntryStatus)pendingFiles.get(location));
      lockCollector.recordStatus(location, (com.miratra.svn.status.VersionedEntryStatus)pendingFiles.get(location));
    }
    Set deletedLocations = changeCollector.getSources();
    for (RepositoryLocation location : (Set<RepositoryLocation>)changeCollector.getTargets())
    {
      pendingFiles.remove(location);
    }
    Set collectedLocations = new HashSet();
    for (LockedItem item : (Set<LockedItem>)lockCollector.findConflictGroups())
    {
      collectedLocations.add(item.getTarget());
    }
    for (RepositoryLocation location : (Set<RepositoryLocation>)pendingFiles.keySet())
    {
      com.miratra.svn.status.VersionedEntryStatus status = (com.miratra.svn.status.VersionedEntryStatus)pendingFiles.get(location);
      
      NodeStatus2 oldState = buildEntryStatus(location, store, entryBuilder, rootContext);
      
      fillEntry(entryBuilder, status, listeners.getItems(), false, store);
      if (deletedLocations.contains(location))
      {
        entryBuilder.setState(NodeStatus2.deleted, entryBuilder.getPropertyState(), entryBuilder.getCopyState());
      }
      else if (collectedLocations.contains(location))
      {
        entryBuilder.setState(NodeStatus2.merged, entryBuilder.getPropertyState(), entryBuilder.getCopyState());
      }
      FileEntry entry = entryBuilder.build();
      collectDirty(oldState, entry, dirtySet);
      store.putFile(entry);
    }
  }
  
  /**
   * Returns true only for an obstructed location that was already reported once, so duplicate
   * obstructed reports are skipped.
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
   * Marks a location dirty only when an existing file changes from unchanged to changed; new files
   * and files that were already changed are not added.
   */
  private static void collectDirty(NodeStatus2 oldState, FileEntry entry, Set dirtyLocations)
  {
    NodeStatus2 newState = entry.getState();
    if ((dirtyLocations != null) && (oldState != null) && (!oldState.isFlagged()) && (newState.isFlagged())) {
      dirtyLocations.add(entry.getLocation());
    }
  }
  
  /**
   * The listeners are not called for incremental updates, as skipListeners shows.
   */
  private static void fillEntry(FileEntryBuilder builder, com.miratra.svn.status.VersionedEntryStatus status, List entryListeners, boolean skipListeners, EntryStore store)
  {
    builder.setScanned(true);
    
    builder.getAttributes().markAbsent();
    
    LockState lockState = StatusHelper.getLockState(status, null);
    // A local NOT_LOCKED status replaces only a plain, broken or stolen lock state; any other
    // remote-derived lock state is kept.
    if ((lockState != LockState.notLocked) || (builder.getLockState() == LockState.notLocked) || (builder.getLockState() == LockState.locallyLocked) || (builder.getLockState() == LockState.broken) || (builder.getLockState() == LockState.stolen))
    {
      builder.setLockState(lockState);
    }
    DirectoryEntry parentEntry = (DirectoryEntry)Diagnostics.checkNotNull(store.getDirectory(builder.getPath().getParent(), false));
    StatusCategory parentState = parentEntry.getState();
    // Files under ignored or nested directories are excluded whatever status they report.
    if ((parentState == StatusCategory.FOREIGN) || (parentState == StatusCategory.NESTED_ROOT))
    {
      builder.setState(NodeStatus2.external, null, null);
    }
    else
    {
      builder.setState(NodeStatus2.fromEntry(status), ContentsState.fromEntry(status), PropertiesState.fromEntry(status));
    }
    com.miratra.svn.status.ConflictInfo conflict = status.getConflict();
    if (conflict != null)
    {
      builder.setConflictFiles(conflict.getBaseFile(), conflict.getTheirsFile(), conflict.getMineFile());
      builder.setConflict(TreeConflict.fromStatus(conflict));
    }
    else
    {
      builder.setConflictFiles((File)null, null, null);
      
      builder.setConflict(null);
    }
    RepositoryUrl parentLocation = parentEntry.getRepositoryLocation();
    RepositoryUrl location = status.getUrl();
    boolean switched = status.isSwitched();
    Long revision = revisionOf(status);
    // A versioned file under an unversioned parent, when it is not itself a root, aborts the scan
    // as possible corruption.
    if ((location != null) && (parentLocation == null) && (status.getRepositoryInfo() == null))
    {
      log.warn("Repository location for " + builder.getLocation() + " is " + location + " but parent location is null. wcType=" + status.getWcType() + ";dbType=" + status.getDbType());
      
      throw new WorkingCopyException("A possible working copy corruption has been detected.", builder.getLocation() + " is known as versioned whereas its parent directory is not.\n\nPlease re-checkout the working copy.");
    }
    builder.setLocation(location, switched, status.getRepositoryInfo());
    
    builder.setRevision(revision);
    
    builder.setChangelist(status.getComment());
    builder.setModified(status.isModified());
    
    SVNLock lock = status.getLock();
    builder.setVersionInfo(revision != null ? new TypedName(lock != null ? lock.getID() : null, Depth.NONE) : null);
    if (!skipListeners)
    {
      com.miratra.svn.status.NodeProperties properties = status.getProperties();
      for (StatusColumn listener : (List<StatusColumn>)entryListeners)
      {
        listener.applyStatus(builder.getAttributes(), status);
        if (properties != null) {
          for (SVNPropertyData data : (List<SVNPropertyData>)properties.getProperties()) {
            listener.applyProperty(builder.getAttributes(), data.getName(), data.getValue());
          }
        }
      }
    }
  }
  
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
