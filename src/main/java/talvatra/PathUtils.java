package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers for paths of files and repositories.
 */
public final class PathUtils {
  /**
   * The path of file below root, or null when file does not lie at or below root.
   */
  @Nullable
  public static RepoPath relativize(@NotNull File root, @NotNull File file) {
    return RepoPath.relativize(root, file);
  }

  private PathUtils() {
  }
}
