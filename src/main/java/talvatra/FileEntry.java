package talvatra;

import java.io.File;

import com.miratra.svn.status.ExternalInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The scanned state of one working-copy file; FileEntryBuilder makes and changes it.
 */
public final class FileEntry
  implements Node
{
  final RepositoryLocation location;
  final DirectoryEntry parent;
  final WorkingContext context;
  final EntryStatusKind state;
  final ContentsState propertyState;
  final PropertiesState copyState;
  final LockState lockState;
  final File conflictOldFile;
  final File conflictNewFile;
  final File conflictWorkingFile;
  final TreeConflict conflict;
  final RepositoryUrl repositoryLocation;
  final boolean switched;
  final ExternalInfo rootKind;
  /**
   * Boxed, so null can mean that no revision is set; new entries start with null.
   */
  final Long revision;
  final String changelist;
  final boolean modified;
  final TypedName versionInfo;
  final PropertyMap attributes;
  final boolean scanned;
  
  /**
   * Made only through FileEntryBuilder.build; the builder's attribute writer is turned into a
   * PropertyMap here.
   */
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
    attributes = builder.attributes.build();
    scanned = builder.scanned;
  }
  
  public String getName()
  {
    // The last element of the local path.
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
  public RepositoryLocation getLocation()
  {
    return location;
  }
  
  public EntryStatusKind getState()
  {
    return state;
  }
  
  /**
   * Never null: the builder starts from notLocked and maps a null lock to it.
   */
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
    // Null when no repository URL was set, as for an unversioned file.
    return repositoryLocation != null ? repositoryLocation.getPath() : null;
  }
  
  public String toString()
  {
    // The local path and state, separated by a space.
    return location.getPath() + " " + state;
  }
}
