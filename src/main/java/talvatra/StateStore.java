package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Nodes and entries collected by a refresh before they are handed to the model.
 */
public interface StateStore {
  void putNode(DirectoryNodeStatus node);

  void putEntry(FileEntryStatus entry);

  /**
   * Both lookups may return null, so callers must check.
   */
  @Nullable
  DirectoryNodeStatus getNode(RepoPath path, boolean fromModel);

  @Nullable
  FileEntryStatus getEntry(RepoPath path, boolean fromModel);

  void clear(RepoPath path);
}
