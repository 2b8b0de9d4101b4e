package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Mutable counterpart of DirectoryEntry: loaded from an entry or started new, changed, then built.
 */
final class DirectoryEntryBuilder
{
  RepoPath path;
  File file;
  RepositoryLocation location;
  WorkingContext context;
  StatusCategory state;
  boolean rescan;
  Depth rootKind;
  RepositoryUrl repositoryLocation;
  Long pegRevision;
  boolean switched;
  String changelist;
  TreeConflict conflict;
  Long revision;
  boolean workingCopyRoot;
  Long committedRevision;
  RepositoryUrl copyFromUrl;
  Long copyFromRevision;
  boolean modified;
  Date commitDate;
  String commitAuthor;
  TypedName versionInfo;
  /**
   * Starts as an immutable empty list; setAuxiliaryEntries replaces it with a mutable copy.
   */
  List auxiliaryEntries = Collections.emptyList();
  boolean scanned;
  
  /**
   * The context comes from the argument, not from the entry.
   */
  public void initFrom(@NotNull DirectoryEntry entry, WorkingContext context)
  {
    path = entry.path;
    file = entry.file;
    location = entry.location;
    this.context = context;
    state = entry.state;
    rescan = entry.rescan;
    rootKind = entry.rootKind;
    repositoryLocation = entry.repositoryLocation;
    pegRevision = entry.pegRevision;
    switched = entry.switched;
    changelist = entry.changelist;
    conflict = entry.conflict;
    revision = entry.revision;
    workingCopyRoot = entry.workingCopyRoot;
    committedRevision = entry.committedRevision;
    copyFromUrl = entry.copyFromUrl;
    copyFromRevision = entry.copyFromRevision;
    modified = entry.modified;
    commitDate = entry.commitDate;
    commitAuthor = entry.commitAuthor;
    versionInfo = entry.versionInfo;
    // Shares the entry's read-only list, so getAuxiliaryEntries cannot be used to change it; use
    // setAuxiliaryEntries.
    auxiliaryEntries = entry.auxiliaryEntries;
    scanned = entry.scanned;
  }
  
  public void initNew(@NotNull RepoPath path, @NotNull File root, WorkingContext context)
  {
    this.path = path;
    // The root path maps to the root directory itself; other paths resolve beneath it.
    file = path.isRoot() ? root : new File(root, path.toFilePath());
    location = new RepositoryLocation(path, new LocationRoot(root, null));
    this.context = context;
    state = null;
    // A new entry needs a rescan, is not scanned, and has a null state until setState is called.
    rescan = true;
    rootKind = null;
    repositoryLocation = null;
    pegRevision = null;
    switched = false;
    changelist = null;
    conflict = null;
    revision = null;
    workingCopyRoot = false;
    committedRevision = null;
    copyFromUrl = null;
    copyFromRevision = null;
    modified = false;
    commitDate = null;
    commitAuthor = null;
    versionInfo = null;
    auxiliaryEntries = Collections.emptyList();
    scanned = false;
  }
  
  @NotNull
  public DirectoryEntry build()
  {
    // setAuxiliaryEntries assigns a fresh copy rather than changing the list, so entries already
    // built keep their lists after the builder changes.
    return new DirectoryEntry(this);
  }
  
  public RepoPath getPath()
  {
    return path;
  }
  
  public StatusCategory getState()
  {
    return state;
  }
  
  public void setState(StatusCategory state, boolean rescan, Depth rootKind)
  {
    this.state = state;
    this.rescan = rescan;
    this.rootKind = rootKind;
  }
  
  public boolean needsRescan()
  {
    return rescan;
  }
  
  public Depth getRootKind()
  {
    return rootKind;
  }
  
  /**
   * Returns the repository URL, not the RepositoryLocation that DirectoryEntry.getLocation
   * returns.
   */
  public RepositoryUrl getLocation()
  {
    return repositoryLocation;
  }
  
  /**
   * URL, peg revision and switched flag are always set together.
   */
  public void setLocation(RepositoryUrl location, Long pegRevision, boolean switched)
  {
    repositoryLocation = location;
    this.pegRevision = pegRevision;
    this.switched = switched;
  }
  
  public Long getPegRevision()
  {
    return pegRevision;
  }
  
  public boolean isSwitched()
  {
    return switched;
  }
  
  public RepositoryUrl getRepositoryRoot()
  {
    return repositoryLocation != null ? RepositoryUrl.withoutPath(repositoryLocation) : null;
  }
  
  public void setChangelist(String changelist)
  {
    this.changelist = changelist;
  }
  
  public void setConflict(TreeConflict conflict)
  {
    this.conflict = conflict;
  }
  
  public void setRevision(Long revision)
  {
    this.revision = revision;
  }
  
  public void setWorkingCopyRoot(boolean workingCopyRoot)
  {
    this.workingCopyRoot = workingCopyRoot;
  }
  
  public void setCommittedRevision(Long committedRevision)
  {
    this.committedRevision = committedRevision;
  }
  
  public void setCopyFrom(RepositoryUrl url, Long revision)
  {
    copyFromUrl = url;
    copyFromRevision = revision;
  }
  
  public void setModified(boolean modified)
  {
    this.modified = modified;
  }
  
  public void setCommitDate(Date commitDate)
  {
    this.commitDate = commitDate;
  }
  
  public void setCommitAuthor(String commitAuthor)
  {
    this.commitAuthor = commitAuthor;
  }
  
  public void setVersionInfo(TypedName versionInfo)
  {
    this.versionInfo = versionInfo;
  }
  
  public List getAuxiliaryEntries()
  {
    return auxiliaryEntries;
  }
  
  public void setAuxiliaryEntries(List auxiliaryEntries)
  {
    // Copied, so later changes to the caller's list do not reach the builder.
    this.auxiliaryEntries = new ArrayList(auxiliaryEntries);
  }
  
  public void setScanned(boolean scanned)
  {
    this.scanned = scanned;
  }
}
