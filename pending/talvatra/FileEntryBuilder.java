package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Mutable counterpart of FileEntry: loaded from an entry or started new under its parent, changed,
 * then built.
 */
final class FileEntryBuilder
{
  EntryLocation location;
  DirectoryEntry parent;
  EntryContext context;
  FileState state;
  PropertyState propertyState;
  CopyState copyState;
  LockState lockState = LockState.notLocked;
  File conflictOldFile;
  File conflictNewFile;
  File conflictWorkingFile;
  Conflict conflict;
  RepositoryLocation repositoryLocation;
  boolean switched;
  RootKind rootKind;
  Long revision;
  String changelist;
  boolean modified;
  VersionInfo versionInfo;
  final Map attributes = new HashMap();
  boolean scanned;
  
  public void initFrom(@NotNull FileEntry entry, EntryContext context)
  {
    location = entry.location;
    parent = entry.parent;
    this.context = context;
    state = entry.state;
    propertyState = entry.propertyState;
    copyState = entry.copyState;
    lockState = entry.lockState;
    conflictOldFile = entry.conflictOldFile;
    conflictNewFile = entry.conflictNewFile;
    conflictWorkingFile = entry.conflictWorkingFile;
    conflict = entry.conflict;
    repositoryLocation = entry.repositoryLocation;
    switched = entry.switched;
    rootKind = entry.rootKind;
    revision = entry.revision;
    changelist = entry.changelist;
    modified = entry.modified;
    versionInfo = entry.versionInfo;
    attributes.clear();
    attributes.putAll(entry.attributes);
    scanned = entry.scanned;
  }
  
  public void initNew(@NotNull EntryLocation location, EntryContext context, @NotNull DirectoryEntry parent)
  {
    this.location = location;
    this.parent = parent;
    this.context = context;
    state = null;
    propertyState = null;
    copyState = null;
    lockState = LockState.notLocked;
    conflictOldFile = null;
    conflictNewFile = null;
    conflictWorkingFile = null;
    conflict = null;
    repositoryLocation = null;
    switched = false;
    rootKind = null;
    revision = null;
    changelist = null;
    modified = false;
    versionInfo = null;
    attributes.clear();
    scanned = false;
  }
  
  @NotNull
  public FileEntry build()
  {
    return new FileEntry(this);
  }
  
  public EntryLocation getLocation()
  {
    return location;
  }
  
  public RepoPath getPath()
  {
    return location.getPath();
  }
  
  public void setState(FileState state, PropertyState propertyState, CopyState copyState)
  {
    this.state = state;
    this.propertyState = propertyState;
    this.copyState = copyState;
  }
  
  public PropertyState getPropertyState()
  {
    return propertyState;
  }
  
  public CopyState getCopyState()
  {
    return copyState;
  }
  
  public LockState getLockState()
  {
    return lockState;
  }
  
  /**
   * Null stands for no lock.
   */
  public void setLockState(LockState lockState)
  {
    this.lockState = lockState != null ? lockState : LockState.notLocked;
  }
  
  public void setConflictFiles(File oldFile, File newFile, File workingFile)
  {
    conflictOldFile = oldFile;
    conflictNewFile = newFile;
    conflictWorkingFile = workingFile;
  }
  
  public void setConflict(Conflict conflict)
  {
    this.conflict = conflict;
  }
  
  public void setLocation(RepositoryLocation location, boolean switched, RootKind rootKind)
  {
    repositoryLocation = location;
    this.switched = switched;
    this.rootKind = rootKind;
  }
  
  public void setRevision(Long revision)
  {
    this.revision = revision;
  }
  
  public void setChangelist(String changelist)
  {
    this.changelist = changelist;
  }
  
  public void setModified(boolean modified)
  {
    this.modified = modified;
  }
  
  public VersionInfo getVersionInfo()
  {
    return versionInfo;
  }
  
  public void setVersionInfo(VersionInfo versionInfo)
  {
    this.versionInfo = versionInfo;
  }
  
  @NotNull
  public Map getAttributes()
  {
    return attributes;
  }
  
  public void setScanned(boolean scanned)
  {
    this.scanned = scanned;
  }
}
