/*
 * Implementers supply only the three mark methods, and every other callback is a default that
 * forwards to one of them, so overriding a default changes only that single callback.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * ChangelistStore records each of these against the location's topmost root. The other names
 * record a location as modified, or as added, or with a depth.
 */
public interface ProgressMonitor {
  void markModified(@NotNull RepositoryLocation location);

  void markAdded(@NotNull RepositoryLocation location);

  void markAs(@NotNull RepositoryLocation location, @NotNull Depth depth);

  /**
   * Ten of the defaults forward to markModified.
   */
  default void addAffectedLocation(@NotNull RepositoryLocation location) {
    markModified(location);
  }

  default void addLocation(@NotNull RepositoryLocation location) {
    markModified(location);
  }

  default void addTarget(@NotNull RepositoryLocation location) {
    markModified(location);
  }

  default void begin(@NotNull RepositoryLocation location) {
    markModified(location);
  }

  default void complete(@NotNull RepositoryLocation location) {
    markModified(location);
  }

  default void fileChanged(@NotNull RepositoryLocation location) {
    markModified(location);
  }

  default void markProcessed(@NotNull RepositoryLocation location) {
    markModified(location);
  }

  default void onChanged(@NotNull RepositoryLocation location) {
    markModified(location);
  }

  default void refresh(@NotNull RepositoryLocation location) {
    markModified(location);
  }

  default void reportTarget(@NotNull RepositoryLocation location) {
    markModified(location);
  }

  /**
   * onAdded is the one default that forwards to markAdded.
   */
  default void onAdded(@NotNull RepositoryLocation location) {
    markAdded(location);
  }

  /**
   * invalidate passes its depth through unchanged.
   */
  default void invalidate(@NotNull RepositoryLocation location, @NotNull Depth depth) {
    markAs(location, depth);
  }
}
