package talvatra;

import java.io.File;

import com.miratra.svn.status.ExternalInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Mutable counterpart of FileEntry: loaded from an entry or started new under its parent, changed,
 * then built.
 */
final class FileEntryBuilder
{
  RepositoryLocation location;
  DirectoryEntry parent;
  WorkingContext context;
  EntryStatusKind state;
  ContentsState propertyState;
  PropertiesState copyState;
  /**
   * Starts as notLocked so a fresh builder never holds a null lock.
   */
  LockState lockState = LockState.notLocked;
  File conflictOldFile;
  File conflictNewFile;
  File conflictWorkingFile;
  TreeConflict conflict;
  RepositoryUrl repositoryLocation;
  boolean switched;
  ExternalInfo rootKind;
  Long revision;
  String changelist;
  boolean modified;
  TypedName versionInfo;
  /**
   * One writer is reused for every load; initFrom and initNew reset it first.
   */
  final PropertyWriter attributes = new PropertyWriter();
  boolean scanned;
  
  /**
   * Copies every field of the entry except the context, which is replaced by the one given.
   */
  public void initFrom(@NotNull FileEntry entry, WorkingContext context)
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
    // Reset before copying, so attributes from an earlier load cannot remain.
    attributes.reset(null, null, null, null, null);
    PropertyMap.writeTo(entry.attributes, attributes);
    scanned = entry.scanned;
  }
  
  /**
   * Clears every field, so a reused builder carries nothing over from its previous entry.
   */
  public void initNew(@NotNull RepositoryLocation location, WorkingContext context, @NotNull DirectoryEntry parent)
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
    attributes.reset(null, null, null, null, null);
    scanned = false;
  }
  
  @NotNull
  public FileEntry build()
  {
    // May be called again after further changes; each call makes a new FileEntry.
    return new FileEntry(this);
  }
  
  public RepositoryLocation getLocation()
  {
    return location;
  }
  
  public RepoPath getPath()
  {
    // Requires the location to be set by initFrom or initNew.
    return location.getPath();
  }
  
  /**
   * The three state values are always set together.
   */
  public void setState(EntryStatusKind state, ContentsState propertyState, PropertiesState copyState)
  {
    this.state = state;
    this.propertyState = propertyState;
    this.copyState = copyState;
  }
  
  public ContentsState getPropertyState()
  {
    return propertyState;
  }
  
  public PropertiesState getCopyState()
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
    // Keeps FileEntry.getLockState from ever returning null.
    this.lockState = lockState != null ? lockState : LockState.notLocked;
  }
  
  public void setConflictFiles(File oldFile, File newFile, File workingFile)
  {
    conflictOldFile = oldFile;
    conflictNewFile = newFile;
    conflictWorkingFile = workingFile;
  }
  
  public void setConflict(TreeConflict conflict)
  {
    this.conflict = conflict;
  }
  
  /**
   * The URL, switched flag and root kind are always set together; a null URL marks an unversioned
   * file.
   */
  public void setLocation(RepositoryUrl location, boolean switched, ExternalInfo rootKind)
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
  
  public TypedName getVersionInfo()
  {
    return versionInfo;
  }
  
  public void setVersionInfo(TypedName versionInfo)
  {
    this.versionInfo = versionInfo;
  }
  
  @NotNull
  public PropertyWriter getAttributes()
  {
    return attributes;
  }
  
  public void setScanned(boolean scanned)
  {
    this.scanned = scanned;
  }
}
