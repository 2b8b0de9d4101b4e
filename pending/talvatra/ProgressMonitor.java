package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * ChangelistStore records each of these against the location's topmost root.
 */
public interface ProgressMonitor {
  void markModified(@NotNull RepositoryLocation location);

  void markAdded(@NotNull RepositoryLocation location);

  void markAs(@NotNull RepositoryLocation location, @NotNull Depth depth);
}
