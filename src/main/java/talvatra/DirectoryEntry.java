package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The scanned state of one working-copy directory; DirectoryEntryBuilder makes and changes it.
 */
public final class DirectoryEntry
  implements Node
{
  final RepoPath path;
  final File file;
  final RepositoryLocation location;
  final WorkingContext context;
  final StatusCategory state;
  final boolean rescan;
  final Depth rootKind;
  final RepositoryUrl repositoryLocation;
  final Long pegRevision;
  final boolean switched;
  final String changelist;
  final TreeConflict conflict;
  final Long revision;
  final boolean workingCopyRoot;
  final Long committedRevision;
  final RepositoryUrl copyFromUrl;
  final Long copyFromRevision;
  final boolean modified;
  final Date commitDate;
  final String commitAuthor;
  final TypedName versionInfo;
  /**
   * A read-only view of the builder's list, not a copy.
   */
  final List auxiliaryEntries;
  final boolean scanned;
  
  /**
   * Copies every builder field. A field added to both classes must also be added here, in initFrom
   * and in initNew.
   */
  DirectoryEntry(DirectoryEntryBuilder builder)
  {
    path = builder.path;
    file = builder.file;
    location = builder.location;
    context = builder.context;
    state = builder.state;
    rescan = builder.rescan;
    rootKind = builder.rootKind;
    repositoryLocation = builder.repositoryLocation;
    pegRevision = builder.pegRevision;
    switched = builder.switched;
    changelist = builder.changelist;
    conflict = builder.conflict;
    revision = builder.revision;
    workingCopyRoot = builder.workingCopyRoot;
    committedRevision = builder.committedRevision;
    copyFromUrl = builder.copyFromUrl;
    copyFromRevision = builder.copyFromRevision;
    modified = builder.modified;
    commitDate = builder.commitDate;
    commitAuthor = builder.commitAuthor;
    versionInfo = builder.versionInfo;
    auxiliaryEntries = Collections.unmodifiableList(builder.auxiliaryEntries);
    scanned = builder.scanned;
  }
  
  public String getName()
  {
    return path.getName();
  }
  
  /**
   * Entries are looked up by path in their store; an entry holds no link to its parent entry.
   */
  public Node getParent()
  {
    // Always null; the parent is found through the path.
    return null;
  }
  
  @NotNull
  public RepoPath getPath()
  {
    return path;
  }
  
  @NotNull
  public RepositoryLocation getLocation()
  {
    return location;
  }
  
  @NotNull
  public File getFile()
  {
    return file;
  }
  
  public StatusCategory getState()
  {
    return state;
  }
  
  public boolean isScanned()
  {
    return scanned;
  }
  
  @Nullable
  public RepositoryUrl getRepositoryLocation()
  {
    return repositoryLocation;
  }
  
  /**
   * The root of the repository location, null for an unversioned directory.
   */
  @Nullable
  public RepositoryUrl getRepositoryRoot()
  {
    // Null when the directory has no repository location, as for an unversioned one.
    return repositoryLocation != null ? RepositoryUrl.withoutPath(repositoryLocation) : null;
  }
  
  public String toString()
  {
    // An unscanned entry may have a null state, which prints as "null".
    return path + " " + state;
  }
}
