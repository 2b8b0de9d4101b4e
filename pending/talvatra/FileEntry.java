package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The scanned state of one working-copy file; FileEntryBuilder makes and changes it.
 */
public final class FileEntry
  implements Node
{
  final EntryLocation location;
  final DirectoryEntry parent;
  final EntryContext context;
  final FileState state;
  final PropertyState propertyState;
  final CopyState copyState;
  final LockState lockState;
  final File conflictOldFile;
  final File conflictNewFile;
  final File conflictWorkingFile;
  final Conflict conflict;
  final RepositoryLocation repositoryLocation;
  final boolean switched;
  final RootKind rootKind;
  final Long revision;
  final String changelist;
  final boolean modified;
  final VersionInfo versionInfo;
  final Map attributes;
  final boolean scanned;
  
  FileEntry(FileEntryBuilder builder)
  {
    location = builder.location;
    parent = builder.parent;
    context = builder.context;
    state = builder.state;
    propertyState = builder.propertyState;
    copyState = builder.copyState;
    lockState = builder.lockState;
    conflictOldFile = builder.conflictOldFile;
    conflictNewFile = builder.conflictNewFile;
    conflictWorkingFile = builder.conflictWorkingFile;
    conflict = builder.conflict;
    repositoryLocation = builder.repositoryLocation;
    switched = builder.switched;
    rootKind = builder.rootKind;
    revision = builder.revision;
    changelist = builder.changelist;
    modified = builder.modified;
    versionInfo = builder.versionInfo;
    attributes = Collections.unmodifiableMap(new HashMap(builder.attributes));
    scanned = builder.scanned;
  }
  
  public String getName()
  {
    return location.getPath().getName();
  }
  
  /**
   * The directory entry that was stored for the parent when this entry was first made.
   */
  public Node getParent()
  {
    return parent;
  }
  
  @NotNull
  public EntryLocation getLocation()
  {
    return location;
  }
  
  public FileState getState()
  {
    return state;
  }
  
  @NotNull
  public LockState getLockState()
  {
    return lockState;
  }
  
  /**
   * The path in the repository, null for an unversioned file.
   */
  @Nullable
  public RepoPath getRepositoryPath()
  {
    return repositoryLocation != null ? repositoryLocation.getRepoPath() : null;
  }
  
  public String toString()
  {
    return location.getPath() + " " + state;
  }
}
