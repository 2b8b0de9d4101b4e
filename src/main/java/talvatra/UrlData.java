package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Gives the revision that the configured locations are read at; null stands for none.
 */
public interface UrlData {
  /**
   * Callers must handle null, which means no revision.
   */
  @Nullable
  ProjectWorkingCopies getRevision();
}
