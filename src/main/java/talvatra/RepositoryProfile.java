package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The repository a log runs against, with the executor its tasks run on.
 */
public interface RepositoryProfile {
  /**
   * Never null; the log's tasks run on it.
   */
  @NotNull
  TaskExecutor getTaskExecutor();
}
