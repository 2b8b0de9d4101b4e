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
  implements com.miratra.svn.status.StatusHandler
{
  private static final Logger3 log;
  private final EntryLocation rootLocation;
  private final StatusIndex statusIndex;
  private final EntryStore entryStore;
  private final ModelFlusher flushTarget;
  private final ScanScheduler scanReporter;
  private final Set dirtySet;
  private final Depth depth;
  private final EntryListeners listeners;
  private final ScanOptions options;
  private final ScanRequests statusMap;
  private final Set visited;
  private final Set obstructedPaths;
  private final Set seenPaths;
  private final DirectoryEntryBuilder pendingModel;
  private final FileEntryBuilder entryBuilder;
  private final EntryContext rootContext;
  private boolean changed;
  private EntryLocation lastRoot;
  private Map pendingFiles;
  
  /**
   * Applies a status with rescan forced, not previously seen, and a store that resolves no parent,
   * so the entry is always treated as a working-copy root.
   */
  public static void applyStatus(DirectoryEntryBuilder builder, com.miratra.svn.status.DirectoryStatus status)
  {
    applyStatusWithOptions(builder, status, true, false, new ScanOptions(true, true, false, new EntryListeners(Collections.emptyList())), new NullNodeSink());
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
  public static void applyStatusWithOptions(DirectoryEntryBuilder builder, com.miratra.svn.status.DirectoryStatus status, boolean rescan, boolean alreadySeen, ScanOptions options, EntryStore store)
  {
    boolean incremental = options.isIncremental();
    boolean shallowExternals = options.isShallowExternals();
    DirectoryState oldState = builder.getState();
    RepoPath path = builder.getPath();
    DirectoryEntry parentEntry = !path.isRoot() ? (DirectoryEntry)store.getDirectory(path.getParent(), false) : null;
    DirectoryState newState = DirectoryState.of(status);
    // An incremental status that carries no state information keeps the previous state instead of
    // resetting it to the default.
    if (incremental && newState == DirectoryState.DEFAULT) {
      newState = oldState;
    }
    if ((alreadySeen) && ((oldState == DirectoryState.UNVERSIONED) || (oldState == DirectoryState.NESTED)) && (newState != DirectoryState.UNVERSIONED)) {
      builder.setState(DirectoryState.NESTED, true, null);
      builder.setLocation(status.getRepositoryLocation(), null, status.isSwitched());
      builder.setChangelist(status.getChangelist());
      return;
    }
    if ((alreadySeen) && ((oldState == DirectoryState.IGNORED) || (newState == DirectoryState.IGNORED))) {
      builder.setState(DirectoryState.IGNORED, true, null);
      builder.setChangelist(status.getChangelist());
      return;
    }
    // Missing and ignored directories are always marked for rescan, because their contents cannot
    // be taken from this status.
    boolean forceRescan = (rescan) || (builder.needsRescan()) || (newState == DirectoryState.MISSING) || (newState == DirectoryState.IGNORED);
    RepositoryLocation location = status.getRepositoryLocation();
    if ((location == null) && (alreadySeen))
    {
      builder.setState(builder.getState(), forceRescan, builder.getRootKind());
      return;
    }
    // Once a seen directory is switched it stays switched, even if a later report says otherwise.
    boolean switched = ((alreadySeen) && (builder.isSwitched())) | status.isSwitched();
    boolean external = com.miratra.svn.status.StatusKinds.isExternal(status);
    Long pegRevision = external ? revisionOf(status) : builder.getPegRevision();
    // An incremental status without a location keeps the old location; otherwise a null location
    // clears it.
    builder.setLocation((location == null) && (incremental) ? builder.getLocation() : location, pegRevision, switched);
    // For shallow externals only the location and state are taken, and a sticky old state is left
    // untouched.
    if ((shallowExternals) && (external))
    {
      if ((oldState == null) || (!oldState.isSticky())) {
        builder.setState(newState, forceRescan, status.getRootKind());
      }
      return;
    }
    builder.setState(newState, forceRescan, status.getRootKind());
    
    builder.setConflict(Conflict.of(status.getConflict()));
    Long revision = revisionOf(status);
    // An incremental root status with no revision must not erase the known revision of the root.
    if ((!options.isIncremental()) || (!path.isRoot()) || (revision != null)) {
      builder.setRevision(revision);
    }
    // A directory is a working-copy root when it has no parent entry or its repository root
    // differs from the parent's.
    builder.setWorkingCopyRoot((parentEntry == null) || (!CompareUtils.equal((Object)builder.getRepositoryRoot(), (Object)parentEntry.getRepositoryRoot())));
    
    // A value of -1 marks an absent revision or date and becomes null.
    builder.setCommittedRevision(status.getCommittedRevision() != -1L ? new Long(status.getCommittedRevision()) : null);
    builder.setCopyFrom(status.getCopyFromUrl(), status.getCopyFromRevision() != -1L ? new Long(status.getCopyFromRevision()) : null);
    
    builder.setChangelist(status.getChangelist());
    
    builder.setModified(status.isModified());
    builder.setCommitDate(status.getCommitDate() != -1L ? new Date(status.getCommitDate()) : null);
    builder.setCommitAuthor(status.getCommitAuthor());
    
    RootKind rootKind = status.getRootKind();
    builder.setVersionInfo((revision != null) && (rootKind != null) ? new VersionInfo(null, rootKind) : null);
  }
  
  /**
   * Loads the builder from the stored file entry, or starts a new one under its parent, and
   * returns the previous state (null for a new file) so the caller can detect state changes. The
   * parent directory must already be stored.
   */
  public static FileState buildEntryStatus(EntryLocation location, EntryStore store, FileEntryBuilder builder, @NotNull EntryContext context)
  {
    DirectoryEntry parentEntry = (DirectoryEntry)Diagnostics.checkNotNull(store.getDirectory(location.getParent().getPath(), false));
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
  
  public WorkingCopyStatusHandler(EntryLocation rootLocation, StatusIndex statusIndex, EntryStore entryStore, ModelFlusher flushTarget, ScanScheduler scanReporter, EntryContext rootContext, Depth depth, EntryListeners listeners, ScanOptions options, Set dirtySet, @NotNull Set visited, @NotNull Set seenPaths, @NotNull ScanRequests statusMap)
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
  public void handleDirectory(com.miratra.svn.status.DirectoryStatus status)
  {
    logStatus(status);
    
    flushPending(entryStore);
    
    RepoPath path = status.getPath();
    EntryLocation location = EntryLocation.resolve(rootLocation, path);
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
    EntryLocation parentLocation = location.findParent(false);
    boolean incremental = options.isIncremental();
    // Incremental updates are dropped for directories whose parent is not in the store, since the
    // entry could not be attached.
    if ((incremental) && (parentLocation != null) && (entryStore.getDirectory(parentLocation.getPath(), false) == null)) {
      return;
    }
    EntryContext context;
    if ((com.miratra.svn.status.StatusKinds.isExternal(status)) && (!incremental)) {
      context = entryStore.getContext(modelPath);
    } else {
      context = rootContext;
    }
    // Set.add returns false when the location was already reported earlier in this scan.
    boolean alreadySeen = !seenPaths.add(location);
    
    DirectoryEntry oldEntry = (DirectoryEntry)entryStore.getDirectory(modelPath, false);
    
    WorkingCopy workingCopy = (WorkingCopy)context.getWorkingCopy();
    if (oldEntry != null) {
      pendingModel.initFrom(oldEntry, context);
    } else {
      pendingModel.initNew(modelPath, workingCopy.getRoot(), context);
    }
    // Auxiliary entries are reset here and rebuilt from the handleAuxiliary calls that follow.
    pendingModel.setAuxiliaryEntries(Collections.emptyList());
    pendingModel.setScanned(true);
    
    boolean rescan = (statusIndex.contains(RepoPath.child(path, "sub"), false)) || (statusIndex.isRequested(path));
    
    applyStatusWithOptions(pendingModel, status, rescan, alreadySeen, options, entryStore);
    changed |= status.isModified();
    
    DirectoryEntry newEntry = pendingModel.build();
    
    // On the first scan of a directory, externals or explicit requests at this path schedule a
    // follow-up scan.
    if ((oldEntry == null) || (!oldEntry.isScanned()))
    {
      RootKind rootKind = statusIndex.getRootKind(path, false);
      if ((rootKind != null) && (rootKind != RootKind.NONE))
      {
        statusMap.request(modelPath, RootKind.EXTERNAL);
      }
      else if (statusIndex.isRequested(path))
      {
        statusMap.request(modelPath, RootKind.EXTERNAL);
      }
    }
    // A directory that stops being ignored is queued for a nested scan, since its contents were
    // never scanned.
    if ((oldEntry != null) && (oldEntry.getState() == DirectoryState.IGNORED) && (newEntry.getState() != DirectoryState.IGNORED)) {
      statusMap.request(modelPath, RootKind.NESTED);
    }
    entryStore.putDirectory(newEntry);
    
    flushTarget.flush();
  }
  
  public void handleFile(com.miratra.svn.status.FileStatus status)
  {
    logStatus(status);
    
    EntryLocation location = EntryLocation.resolve(rootLocation, status.getPath());
    
    visited.add(location);
    
    SvnProgressAdapter.checkCancelled(depth);
    if (isObstructed(location, status)) {
      return;
    }
    // Incremental file updates are written at once; they are dropped when the parent directory is
    // not stored.
    if ((options.isIncremental()) && (entryStore.getDirectory(location.getParent().getPath(), false) == null)) {
      return;
    }
    if (options.isIncremental())
    {
      FileState oldState = buildEntryStatus(location, entryStore, entryBuilder, rootContext);
      
      fillEntry(entryBuilder, status, listeners.getListeners(), true, entryStore);
      
      FileEntry entry = entryBuilder.build();
      collectDirty(oldState, entry, dirtySet);
      entryStore.putFile(entry);
    }
    else
    {
      // files are kept until the next directory (or the end) is reported
      Diagnostics.check(location.getParent().equals(lastRoot));
      pendingFiles.put(location, status);
    }
  }
  
  /**
   * Adds an auxiliary entry to the parent directory, which must already be stored; otherwise a
   * WorkingCopyException is thrown.
   */
  public void handleAuxiliary(com.miratra.svn.status.AuxiliaryStatus status)
  {
    EntryLocation location = EntryLocation.resolve(rootLocation, status.getPath());
    
    EntryLocation parentLocation = location.getParent();
    
    DirectoryEntry parentEntry = (DirectoryEntry)entryStore.getDirectory(parentLocation.getPath(), false);
    if (parentEntry == null) {
      throw new WorkingCopyException("Can't find parent for auxiliary status " + status.getPath() + ".");
    }
    pendingModel.initFrom(parentEntry, rootContext);
    
    List auxiliaryEntries = new ArrayList(pendingModel.getAuxiliaryEntries());
    auxiliaryEntries.add(new AuxiliaryEntry(location, status));
    pendingModel.setAuxiliaryEntries(auxiliaryEntries);
    
    DirectoryEntry updatedEntry = pendingModel.build();
    entryStore.putDirectory(updatedEntry);
  }
  
  public void handleExternal(RepoPath externalPath)
  {
    if (options.isIncremental()) {
      return;
    }
    if (log.isDebugEnabled()) {
      log.debug("External " + externalPath + " reported.");
    }
    RepoPath path = RepoPath.resolve(rootLocation.getPath(), externalPath);
    
    RootKind rootKind = statusIndex.getRootKind(externalPath, false);
    if (rootKind != null)
    {
      ScanRequest request = new ScanRequest(path, rootKind);
      scanReporter.schedule(path, request);
      if (log.isDebugEnabled()) {
        log.debug("  ... scheduled scanning for " + request);
      }
    }
    for (ScanRequest request : (Set<ScanRequest>)statusIndex.getRequests(Collections.singleton(externalPath), false, true))
    {
      ScanRequest resolvedRequest = new ScanRequest(RepoPath.resolve(rootLocation.getPath(), request.getPath()), request.getRootKind());
      scanReporter.schedule(path, resolvedRequest);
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
  
  private void logStatus(com.miratra.svn.status.ItemStatus status)
  {
    if (!log.isDebugEnabled()) {
      return;
    }
    StringBuilder builder = new StringBuilder();
    if ((status instanceof com.miratra.svn.status.DirectoryStatus))
    {
      com.miratra.svn.status.DirectoryStatus directoryStatus = (com.miratra.svn.status.DirectoryStatus)status;
      if (com.miratra.svn.status.StatusKinds.isExternal(directoryStatus)) {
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
    builder.append(status.getPath().toString());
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
    
    for (EntryLocation location : (Set<EntryLocation>)pendingFiles.keySet())
    {
      changeCollector.add(location, (com.miratra.svn.status.FileStatus)pendingFiles.get(location));
      lockCollector.add(location, (com.miratra.svn.status.FileStatus)pendingFiles.get(location));
    }
    Set deletedLocations = changeCollector.getDeletedLocations();
    for (EntryLocation location : (Set<EntryLocation>)changeCollector.getObsoleteLocations())
    {
      pendingFiles.remove(location);
    }
    Set collectedLocations = new HashSet();
    for (LockedItem item : (Set<LockedItem>)lockCollector.getItems())
    {
      collectedLocations.add(item.getLocation());
    }
    for (EntryLocation location : (Set<EntryLocation>)pendingFiles.keySet())
    {
      com.miratra.svn.status.FileStatus status = (com.miratra.svn.status.FileStatus)pendingFiles.get(location);
      
      FileState oldState = buildEntryStatus(location, store, entryBuilder, rootContext);
      
      fillEntry(entryBuilder, status, listeners.getListeners(), false, store);
      if (deletedLocations.contains(location))
      {
        entryBuilder.setState(FileState.deleted, entryBuilder.getPropertyState(), entryBuilder.getCopyState());
      }
      else if (collectedLocations.contains(location))
      {
        entryBuilder.setState(FileState.merged, entryBuilder.getPropertyState(), entryBuilder.getCopyState());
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
  private boolean isObstructed(EntryLocation location, com.miratra.svn.status.ItemStatus status)
  {
    if (status.getDbType() != com.miratra.svn.status.DbType.OBSTRUCTED) {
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
  private static void collectDirty(FileState oldState, FileEntry entry, Set dirtyLocations)
  {
    FileState newState = entry.getState();
    if ((dirtyLocations != null) && (oldState != null) && (!oldState.isChanged()) && (newState.isChanged())) {
      dirtyLocations.add(entry.getLocation());
    }
  }
  
  /**
   * The listeners are not called for incremental updates, as skipListeners shows.
   */
  private static void fillEntry(FileEntryBuilder builder, com.miratra.svn.status.FileStatus status, List entryListeners, boolean skipListeners, EntryStore store)
  {
    builder.setScanned(true);
    
    builder.getAttributes().clear();
    
    LockState lockState = LockStates.fromStatus(status, null);
    // A local NOT_LOCKED status replaces only a plain, broken or stolen lock state; any other
    // remote-derived lock state is kept.
    if ((lockState != LockState.NOT_LOCKED) || (builder.getLockState() == LockState.NOT_LOCKED) || (builder.getLockState() == LockState.LOCKED) || (builder.getLockState() == LockState.BROKEN) || (builder.getLockState() == LockState.STOLEN))
    {
      builder.setLockState(lockState);
    }
    DirectoryEntry parentEntry = (DirectoryEntry)Diagnostics.checkNotNull(store.getDirectory(builder.getPath().getParent(), false));
    DirectoryState parentState = parentEntry.getState();
    // Files under ignored or nested directories are excluded whatever status they report.
    if ((parentState == DirectoryState.IGNORED) || (parentState == DirectoryState.NESTED))
    {
      builder.setState(FileState.excluded, null, null);
    }
    else
    {
      builder.setState(FileState.of(status), PropertyState.of(status), CopyState.of(status));
    }
    com.miratra.svn.status.ConflictDescription conflict = status.getConflict();
    if (conflict != null)
    {
      builder.setConflictFiles(conflict.getOldFile(), conflict.getNewFile(), conflict.getWorkingFile());
      builder.setConflict(Conflict.of(conflict));
    }
    else
    {
      builder.setConflictFiles((File)null, null, null);
      
      builder.setConflict(null);
    }
    RepositoryLocation parentLocation = parentEntry.getRepositoryLocation();
    RepositoryLocation location = status.getRepositoryLocation();
    boolean switched = status.isSwitched();
    Long revision = revisionOf(status);
    // A versioned file under an unversioned parent, when it is not itself a root, aborts the scan
    // as possible corruption.
    if ((location != null) && (parentLocation == null) && (status.getRootKind() == null))
    {
      log.warn("Repository location for " + builder.getLocation() + " is " + location + " but parent location is null. wcType=" + status.getWcType() + ";dbType=" + status.getDbType());
      
      throw new WorkingCopyException("A possible working copy corruption has been detected.", builder.getLocation() + " is known as versioned whereas its parent directory is not.\n\nPlease re-checkout the working copy.");
    }
    builder.setLocation(location, switched, status.getRootKind());
    
    builder.setRevision(revision);
    
    builder.setChangelist(status.getChangelist());
    builder.setModified(status.isModified());
    
    SVNLock lock = status.getLock();
    builder.setVersionInfo(revision != null ? new VersionInfo(lock != null ? lock.getID() : null, RootKind.NONE) : null);
    if (!skipListeners)
    {
      com.miratra.svn.status.PropertyList properties = status.getProperties();
      for (EntryListener listener : (List<EntryListener>)entryListeners)
      {
        listener.fileScanned(builder.getAttributes(), status);
        if (properties != null) {
          for (SVNPropertyData data : (List<SVNPropertyData>)properties.asList()) {
            listener.propertyScanned(builder.getAttributes(), data.getName(), data.getValue());
          }
        }
      }
    }
  }
  
  private static Long revisionOf(com.miratra.svn.status.ItemStatus status)
  {
    long revision = status.getRevision();
    return revision != -1L ? new Long(revision) : null;
  }
  
  static
  {
    log = LoggerFactory3.getLogger("talvatra.model.local");
  }
}
