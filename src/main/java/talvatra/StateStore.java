package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Nodes and entries collected by a refresh before they are handed to the model.
 */
public interface StateStore {
  void putNode(ChangeNode2 node);

  void putEntry(ChangeEntry2 entry);

  @Nullable
  ChangeNode2 getNode(RepoPath path, boolean fromModel);

  @Nullable
  ChangeEntry2 getEntry(RepoPath path, boolean fromModel);

  void clear(RepoPath path);
}
