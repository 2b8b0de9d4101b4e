package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A directory or file node of a working copy model.
 */
public interface ModelNode
{
  boolean isDirectory();

  @NotNull
  String getName();

  @NotNull
  RepoPath getPath();

  /**
   * ModelSource.putDirectory places a directory by this path.
   */
  @NotNull
  RepoPath getResource();
}
