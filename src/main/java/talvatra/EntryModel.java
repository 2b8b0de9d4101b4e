package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * The scanned entries of one working copy, by path.
 */
public interface EntryModel {
  /**
   * Null when no entry is known at the path.
   */
  @Nullable
  Node find(RepoPath path);
}
